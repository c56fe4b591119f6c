/*
 * Holds the constants for uploading to an object storage bucket: the token server, the endpoint,
 * the bucket and the object key. It also holds a public base URL built from the bucket and the
 * key.
 */
package com.zenmevel.common_ui.oss

object OSSConst {

    // 注意 这里的服务器地址一定得是你配置好StsServer之后所配置的

    const val STS_SERVER_URL = "https://api.sample-vendor.example/weex/member/oss/sts.jhtml"

    // endpoint
    const val OSS_ENDPOINT = "https://oss-cn-beijing.aliyuncs.com"

    // 你所上传的bucket名
    const val BUCKET_NAME = "weex-sbl"

    // 上传到bucket的object名
    const val OBJECT_KEY = "upload"

    // 配置objectKey全路径
    const val SERVER_URL = "https://${BUCKET_NAME}.oss-cn-beijing.aliyuncs.com/$OBJECT_KEY/"

}
