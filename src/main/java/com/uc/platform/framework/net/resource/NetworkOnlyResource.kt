/*
 * Base for requests whose body is already the result type: processResponse returns the body
 * unchanged.
 */
package com.uc.platform.framework.net.resource

import androidx.annotation.WorkerThread

abstract class NetworkOnlyResource<ResultType> : NetworkBoundResource<ResultType, ResultType>() {

    @WorkerThread
    final override fun processResponse(body: ResultType) = body
}
