/*
 * Describes runtime permission groups: each nested subclass is a singleton wrapping one or more
 * Android manifest permission strings, and from() turns a single permission string back into a
 * group that contains it. Groups overlap, for example CAMERA appears in both CAMERA and
 * RECORDVIDEO, so one string can belong to several groups while from() picks just one of them.
 */
package com.dortefen.dynamic.permission

import android.Manifest

/**
 * @descrption 动态申请的权限
 */
open class Permission(vararg val permissions: String) {

    class CAMERA private constructor() :
        Permission(Manifest.permission.CAMERA) {
        companion object {
            @JvmField
            val INSTANCE = CAMERA()
        }
    }

    class CONTACTS private constructor() :
        Permission(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.GET_ACCOUNTS
        ) {
        companion object {
            @JvmField
            val INSTANCE = CONTACTS()
        }
    }

    class LOCATION private constructor() :
        Permission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) {
        companion object {
            @JvmField
            val INSTANCE = LOCATION()
        }
    }

    class LOCATION_FINE private constructor() :
        Permission(Manifest.permission.ACCESS_FINE_LOCATION) {
        companion object {
            @JvmField
            val INSTANCE = LOCATION_FINE()
        }
    }

    class LOCATION_COARSE private constructor() :
        Permission(Manifest.permission.ACCESS_COARSE_LOCATION) {
        companion object {
            @JvmField
            val INSTANCE = LOCATION_COARSE()
        }
    }

    class PHONE private constructor() :
        Permission(Manifest.permission.READ_PHONE_STATE) {
        companion object {
            @JvmField
            val INSTANCE = PHONE()
        }
    }

    class STORAGE private constructor() :
        Permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) {
        companion object {
            @JvmField
            val INSTANCE = STORAGE()
        }
    }

    class READ_STORAGE private constructor() :
        Permission(Manifest.permission.READ_EXTERNAL_STORAGE) {
        companion object {
            @JvmField
            val INSTANCE = READ_STORAGE()
        }
    }

    class WRITE_STORAGE private constructor() :
        Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        companion object {
            @JvmField
            val INSTANCE = WRITE_STORAGE()
        }
    }

    class MICAROPHONE private constructor() :
        Permission(Manifest.permission.RECORD_AUDIO) {
        companion object {
            @JvmField
            val INSTANCE = MICAROPHONE()
        }
    }

    class RECORDVIDEO private constructor() :
        Permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA){
        companion object {
            @JvmField
            val INSTANCE = RECORDVIDEO()
        }
    }

    class SMS private constructor() :
        Permission(Manifest.permission.READ_SMS) {
        companion object {
            @JvmField
            val INSTANCE = SMS()
        }
    }

    class CALENDER private constructor() :
        Permission(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        ) {
        companion object {
            @JvmField
            val INSTANCE = CALENDER()
        }
    }

    companion object {
        /**
         * Maps one permission string to its group singleton, so the result's permissions may hold
         * more strings than were passed in. Known strings always return the same instance, while
         * any other string gets a fresh Permission holding only that string, so two calls with it
         * yield different objects.
         */
        fun from(permissions: String): Permission {
            return when (permissions) {
                Manifest.permission.READ_SMS -> SMS.INSTANCE
                Manifest.permission.READ_CALENDAR -> CALENDER.INSTANCE
                // Both location strings resolve to LOCATION, never to LOCATION_FINE or
                // LOCATION_COARSE, so from(ACCESS_COARSE_LOCATION).permissions is the two-element
                // array with FINE and COARSE.
                Manifest.permission.ACCESS_FINE_LOCATION -> LOCATION.INSTANCE
                // Read and write storage both lead to STORAGE rather than to READ_STORAGE or
                // WRITE_STORAGE.
                Manifest.permission.READ_EXTERNAL_STORAGE -> STORAGE.INSTANCE
                Manifest.permission.ACCESS_COARSE_LOCATION -> LOCATION.INSTANCE
                Manifest.permission.READ_PHONE_STATE -> PHONE.INSTANCE
                Manifest.permission.CAMERA -> CAMERA.INSTANCE
                Manifest.permission.WRITE_CALENDAR -> CALENDER.INSTANCE
                Manifest.permission.GET_ACCOUNTS -> CONTACTS.INSTANCE
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> STORAGE.INSTANCE
                // RECORD_AUDIO resolves to MICAROPHONE, not RECORDVIDEO, so the result holds only
                // the audio permission.
                Manifest.permission.RECORD_AUDIO -> MICAROPHONE.INSTANCE
                Manifest.permission.READ_CONTACTS -> CONTACTS.INSTANCE
                else -> Permission(permissions)
            }
        }
    }
}
