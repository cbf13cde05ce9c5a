package com.welvilia.qqzf.uicomponent.utils

/** Glide blur transformation (radius in pixels), from glide-transformations. */
typealias BlurTransformation = jp.wasabeef.glide.transformations.BlurTransformation
