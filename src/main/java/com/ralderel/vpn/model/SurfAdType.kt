/*
 * Show and click limits for one placement, plus its reassignable list of sub-channels.
 */
package com.ralderel.vpn.model

data class SurfAdType(
    val showLimit : Int,            //展示次数限制
    val clickLimit : Int,           //点击次数限制
    val showFacebook : Int,
    var configs : List<Config>      //子渠道信息配置
)
