// Stand-in for the shadowsocks core profile (com.github.shadowsocks.database.Profile): the fields the app sets.
package com.github.shadowsocks.database;

public class Profile {
    public long id;
    public String name;
    public String host;
    public int remotePort;
    public String password;
    public String method;
    public long userOrder;
}
