/*
 * Declares one string constant, seen from Java on MiniProgramEnvironmentKt.
 */
@file:JvmName("MiniProgramEnvironmentKt")

package com.welvilia.qqzf.core.utils

const val MINI_PROGRAM_ENVIRONMENT = "mini_program_environment"
