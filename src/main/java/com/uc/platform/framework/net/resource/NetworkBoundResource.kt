/*
 * Runs one Retrofit request per instance and publishes its progress as Resource values on
 * liveData. The constructor posts start to the main looper. start gets the call from createCall,
 * publishes LOADING and enqueues the call. The callback turns a successful response into SUCCESS
 * through processResponse, a 204 or a missing body into EMPTY, and an HTTP error or a transport
 * failure into ERROR. Every publish goes through setResult, which drops a value equal to the
 * current one.
 */
package com.uc.platform.framework.net.resource

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.uc.platform.framework.net.livedata.Resource
import com.uc.platform.framework.net.livedata.Status
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * limitations
 *
 * 1. 外界无法自主处理成功状态
 * 2. 外界无法处理网络状态的重试（即：网络是否请求）
 *
 */
abstract class NetworkBoundResource<ResultType, RequestType> {

    // 常驻LiveData，供UI分发结果
    val liveData = MutableLiveData<Resource<ResultType>>()

    /**
     * The call starts on the main looper's next turn, once the subclass's constructor has set the
     * fields createCall reads.
     */
    @MainThread
    constructor() {
        Handler(Looper.getMainLooper()).post { start() }
    }

    @MainThread
    private fun start() {
        val apiResponse = createCall()

        // LOADING is published only after createCall returns, so an exception in createCall leaves
        // liveData without a value.
        setResult(Resource(Status.LOADING, null, null))

        apiResponse.enqueue(object : Callback<RequestType> {

            override fun onResponse(call: Call<RequestType>, response: Response<RequestType>) {

                if (response.isSuccessful()) {
                    response.body()?.let {
                        // A 204 with a non-null body still counts as empty, and processResponse is
                        // not called for it.
                        if (response.code() == 204) {
                            setResult(Resource(Status.EMPTY, null, "content is empty."))
                        } else {
                            val result = processResponse(it)
                            setResult(Resource(Status.SUCCESS, result, null))
                        }
                    } ?: run {
                        setResult(Resource(Status.EMPTY, null, "content is empty."))
                    }
                } else {
                    val errorMsg = response.message()
                    setResult(Resource.error(errorMsg, null))
                }
            }

            override fun onFailure(call: Call<RequestType>, t: Throwable) {
                // A throwable with no message still yields ERROR, with the text "unknown error".
                val errorMsg = t.message?:"unknown error"
                setResult(Resource.error(errorMsg, null))
            }
        })
    }

    @MainThread
    private fun setResult(result: Resource<ResultType>) {
        // The comparison uses Resource.equals, so two failures with the same message in a row
        // publish only once.
        if (result != liveData.value) {
            liveData.setValue(result)
        }
    }

    @MainThread
    protected abstract fun createCall(): Call<RequestType>

    @WorkerThread
    protected abstract fun processResponse(body: RequestType): ResultType
}
