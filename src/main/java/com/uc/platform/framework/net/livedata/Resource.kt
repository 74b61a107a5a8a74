/*
 * Immutable wrapper that pairs a Status with optional data and an optional message. Value equality
 * over all three fields lets callers skip duplicate updates.
 */
package com.uc.platform.framework.net.livedata

class Resource<T>(val status: Status, val data: T?, val message: String?) {

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        return other is Resource<*> &&
                status == other.status &&
                data == other.data &&
                message == other.message
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Null data or a null message contributes 0, which keeps hashCode consistent with equals,
        // since equals treats two nulls as equal.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, message=$message)"
    }

    companion object {

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(Status.ERROR, null, msg)
        }
    }
}
