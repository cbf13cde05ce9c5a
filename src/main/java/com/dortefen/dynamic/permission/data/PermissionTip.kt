package com.dortefen.dynamic.permission.data

/**
 * @descrption 权限说明
 */

 data class PermissionTip(var title:String,var message:String)
