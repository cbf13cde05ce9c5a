/*
 * Holds five nullable string identifiers as an immutable value with generated equality.
 */
package com.welvilia.qqzf.core.bean

data class UserInfo(val companyUuid: String?, val externCompanyUuid: String?, val employeeUuid: String?, val wUnionId: String?, val openId: String?)
