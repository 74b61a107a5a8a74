/*
 * Mutable name/value pair; Headers overwrites the value in place when a name repeats.
 */
package com.uc.base.net.unet;

public final class Header {
    String name;
    String value;

    public Header(String name, String value){
        this.name = name;
        this.value = value;
    }
}
