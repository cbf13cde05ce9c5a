package com.dortefen.house.unify;

public final class R {
    private R() {
    }
}
