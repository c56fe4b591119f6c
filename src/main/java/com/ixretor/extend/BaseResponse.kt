package com.ixretor.extend

/**
 * 接口统一返回格式：{"code": ..., "message": ..., "data": ...}
 */
class BaseResponse<T>(
        val code: String?,
        val message: String?,
        val data: T)
