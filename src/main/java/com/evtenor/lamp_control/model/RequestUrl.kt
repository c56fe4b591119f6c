/*
 * Collects every endpoint the app calls as compile-time constant strings, each formed by appending
 * a path to one of the private base strings below. Most paths sit under the api prefix, the device
 * list sits under the mqttapi prefix, and the upload path hangs directly off the host.
 */
package com.evtenor.lamp_control.model

object RequestUrl {

    private const val _base = "https://api.vendor-host.example"

    /**
     * Prefix shared by every endpoint below except device and upload, so changing it moves all the
     * rest together.
     */
    private const val _baseUrl = "$_base/api"

    /**
     * Both _upload and _fourG equal the host, yet keep their own names so upload and device can be
     * pointed at another host without touching other endpoints.
     */
    private const val _upload = _base

    private const val _fourG = _base

    /**
     * Prefix used only by the device list endpoint.
     */
    private const val _fourGUrl = "$_fourG/mqttapi"

    // 获取登录验证码
    const val lCode = "$_baseUrl/LoginV2/GetValidate"

    // 直接登录
    const val login = "$_baseUrl/LoginV2/In"

    // 获取用户权限
    const val uPermission = "$_baseUrl/Login/GetUserPermissions"

    // 刷新 Token
    const val uToken = "$_baseUrl/Login/RefreshToken"

    // 获取用户信息
    const val uInfo = "$_baseUrl/UserV2/GetUserInfo"

    // 获取验证码
    const val uCode = "$_baseUrl/UserV2/GetVerificationCode"

    // 校验验证码
    const val uVerify = "$_baseUrl/UserV2/VerificationCode"

    // 用户注册
    const val uInsert = "$_baseUrl/UserV2/InsertUser"

    // 用户绑定
    const val uBind = "$_baseUrl/UserV2/EditIdentities"

    // 重置密码
    const val uReset = "$_baseUrl/UserV2/ReSetPass"

    // 修改密码
    const val uModify = "$_baseUrl/SysUser/EditPass"

    // 删除用户
    const val uRemove = "$_baseUrl/SysUser/Remove"

    // 更新用户
    const val uUpdate = "$_baseUrl/SysUser/UpdateUser"

    // 设备列表
    const val device = "$_fourGUrl/UserDevice/GetMyDeviceGroupByType"

    // 灯列表
    const val pList = "$_baseUrl/Product/GetListAll"

    // 灯操作视频
    const val pVideo = "$_baseUrl/Product/QueryVideo"

    // 检查版本
    const val version = "$_baseUrl/versionNote/getAppFile"

    // 灯固件
    const val firmware = "$_baseUrl/VersionNote/GetBinFiles"

    // 上传文件
    const val upload = "$_upload/file/Common/UploadFile"

    // 意见反馈
    const val feedback = "$_baseUrl/Feedback/Insert"

    // 意见反馈列表
    const val feedList = "$_baseUrl/feedback/getAllByUser"

}
