/*
 * Pairs each API result constant with a string code. The first five codes are short numeric
 * strings and the rest are longer textual identifiers, so matching a code has to compare the whole
 * string.
 */
package com.welvilia.qqzf.uicomponent.bean

/**
 * 错误码
 */
enum class ApiCodeType(val code: String) {

    // 网络请求成功
    SUCCESS("1"),

    // 网络请求失败
    API_ERROR("2"),

    // 登录失效
    LOGIN_OUT("3"),

    // 网络错误
    NET_ERROR("4"),

    // 未知错误
    UN_KNOW_ERROR("5"),

    // 业务错误
    BUSINESS_ERROR("business_error"),

    // 没有移动端登录权限
    NO_MOBILE_LOGIN_PERMISSION("jediassistant107"),

    // 绑定受限
    BIND_LIMITED("jediassistant109"),

    // 账号token失效
    TOKEN_INVALID("assistantgateway001"),

    // 账号重复登录
    DUPLICATE_LOGON("assistantgateway009"),

    // 账号冻结
    ACCOUNT_FREEZE("assistantgateway004"),

    // 人员离职
    PERSONNEL_LEAVE("assistantgateway010"),

    /**
     * Shares the assistantgateway prefix with the token, duplicate-logon, freeze and leave codes
     * around it.
     */
    RC_USER_PRE_ADDING("assistantgateway015"),

    // 冻结
    CREDIT_FREEZE("assistantgateway016"),

    // 强制升级报错
    UPGRADE_ERROR("qf_app_common_forceupgrade"),

    // 禁用用户
    FORBIDDEN_USER("forbidden_user"),
    /**
     * These three constants are named after their own codes, written in upper case.
     */
    JEDIASSISTANT114("jediassistant114"),
    JEDIASSISTANT133("jediassistant133"),
    JEDIASSISTANT134("jediassistant134")
}
