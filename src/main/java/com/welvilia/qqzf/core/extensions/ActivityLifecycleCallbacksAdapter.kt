package com.welvilia.qqzf.core.extensions

import com.dortefen.house.unify.EmptyActivityLifecycleCallbacks

/** Activity callbacks with empty bodies, for overriding only what is needed. */
typealias ActivityLifecycleCallbacksAdapter = EmptyActivityLifecycleCallbacks
