package com.dortefen.house.unify.utils;

public final class R {
    private R() {
    }
}
