package com.welvilia.saas;

public final class R {
    private R() {
    }
}
