/*
 * Fetches admin data (ad configuration, IP info, notifications, upgrade info and SSAccount lists)
 * from one Retrofit service and turns each reply into a SurfResponse. The getClient override sets
 * up a client that reads every body as a plain string. Each fetch method calls api.getPath or
 * api.postPath with a path from decodePath or decode, then parses the string with the shared Gson
 * instance. It folds success or failure into a status code, a message and data, so request and
 * parse failures reach callers inside the SurfResponse rather than as exceptions.
 */
package app.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralderel.vpn.model.IpInfo
import com.ralderel.vpn.model.NotifyInfo
import com.ralderel.vpn.model.SSAccount
import com.ralderel.vpn.model.SurfAdConfigWrapper
import com.ralderel.vpn.model.SurfResponse
import com.ralderel.vpn.model.SurfSSWrapper
import com.ralderel.vpn.model.UpgradeInfo
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Type

object AdminRequest: BaseApiClient() {
    const val TAG = "SurfA"
    private val gson = Gson()
    override fun getTag(): String = TAG

    /**
     * Interceptors run in the order added, so the BODY-level logger records each request before
     * SiddInterceptor sees it and each response after SiddInterceptor returns it; the base URL
     * passes through serverUrl rather than being used as written.
     */
    override fun getClient(): Retrofit {
        return Retrofit.Builder().apply {
            val log = HttpLoggingInterceptor(logger).apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
            client(
                OkHttpClient.Builder().apply {
                    addInterceptor(log)
                    addInterceptor(SiddInterceptor())
                }.build()
            )
            // Responses are read as plain strings and parsed with Gson afterwards
            addConverterFactory(ScalarsConverterFactory.create())
            baseUrl(serverUrl("https://admin.service.example/"))
        }.build()
    }

    /**
     * Sends a GET with params as the query map and parses the body as SurfAdConfigWrapper; the
     * other fetch methods repeat this runCatching shape with their own path and model.
     */
    suspend fun getAdConfig(params: HashMap<String,String>): SurfResponse<SurfAdConfigWrapper> {
        return runCatching {
            api.getPath(decodePath("1a4b4"),params)
        }.let {
            // Data is null when the request failed or when Gson throws on the body, so a reply
            // that cannot be parsed still yields code 200 with null data.
            val data = it.getOrNull()?.let { content ->
                runCatching {
                    gson.fromJson(content, SurfAdConfigWrapper::class.java)
                }.getOrNull()
            }
            // Code is 200 on success and the HTTP status on an HttpException (a 404 reply gives
            // 404). Any other failure, such as a network error, gives -1; the message is the
            // error's localized message, or null on success.
            SurfResponse(it.exceptionOrNull().let { err ->
                if (err == null) 200 else if(err is HttpException) err.code() else -1
            },it.exceptionOrNull()?.localizedMessage,data)
        }
    }

    suspend fun getIp(): SurfResponse<IpInfo>{
        return runCatching {
            // Posts an empty body and reads the reply as IpInfo.
            api.postPath(decodePath("i9000x"),"".toRequestBody())
        }.let {
            val data = it.getOrNull()?.let { content ->
                runCatching {
                    gson.fromJson(content, IpInfo::class.java)
                }.getOrNull()
            }
            SurfResponse(it.exceptionOrNull().let { err ->
                if (err == null) 200 else if(err is HttpException) err.code() else -1
            },it.exceptionOrNull()?.localizedMessage,data)
        }
    }

    suspend fun getNotify():SurfResponse<NotifyInfo>{
        return runCatching {
            api.getPath(decodePath("5900x"), HashMap())
        }.let {
            val data = it.getOrNull()?.let { content ->
                runCatching {
                    gson.fromJson(content, NotifyInfo::class.java)
                }.getOrNull()
            }
            SurfResponse(it.exceptionOrNull().let { err ->
                if (err == null) 200 else if(err is HttpException) err.code() else -1
            },it.exceptionOrNull()?.localizedMessage,data)
        }
    }

    /**
     * Builds its path from decode with the caller's encrypt value and parses the body as a list of
     * SSAccount, using typeOf when given and a TypeToken for ArrayList<SSAccount> otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSSAccount(encrypt:String?, typeOf: Type?):SurfResponse<ArrayList<SSAccount>>{
        return runCatching {
            api.getPath(decode("5950x-0",encrypt), HashMap())
        }.let {
            val data = it.getOrNull()?.let { content ->
                if(typeOf!=null){
                    runCatching {
                        // The caller's typeOf decides the shape Gson builds, and the result is
                        // taken as ArrayList<SSAccount> without a check.
                        gson.fromJson<ArrayList<SSAccount>>(content, typeOf)
                    }.getOrNull()
                }else{
                    runCatching {
                        gson.fromJson<ArrayList<SSAccount>>(content, object : TypeToken<ArrayList<SSAccount>>() {}.type)
                    }.getOrNull()
                }
            }
            SurfResponse(it.exceptionOrNull().let { err ->
                if (err == null) 200 else if(err is HttpException) err.code() else -1
            },it.exceptionOrNull()?.localizedMessage,data)
        }
    }

    suspend fun getSSList(): SurfResponse<SurfSSWrapper>{
        return runCatching {
            api.getPath(decodePath("3900x"), HashMap())
        }.let {
            val data = it.getOrNull()?.let { content ->
                runCatching {
                    gson.fromJson(content, SurfSSWrapper::class.java)
                }.getOrNull()
            }
            SurfResponse(it.exceptionOrNull().let { err ->
                if (err == null) 200 else if(err is HttpException) err.code() else -1
            },it.exceptionOrNull()?.localizedMessage,data)
        }
    }

    suspend fun getUpgrade(): SurfResponse<UpgradeInfo>{
        return runCatching {
            api.getPath(decodePath("p450rf"), HashMap())
        }.let {
            val data = it.getOrNull()?.let { content ->
                runCatching {
                    gson.fromJson(content, UpgradeInfo::class.java)
                }.getOrNull()
            }
            SurfResponse(it.exceptionOrNull().let { err ->
                if (err == null) 200 else if(err is HttpException) err.code() else -1
            },it.exceptionOrNull()?.localizedMessage,data)
        }
    }
}
