/*
 * Wraps one permission name, also keeping the text after its final dot.
 */
package com.uc.platform.sample.base.permission;

public final class PermissionEntry {
    public String mName;
    private String shortName;

    public PermissionEntry(String permissionName) {
        mName = permissionName;
        // A name with no dot gives index 0, so the whole name is kept.
        shortName = permissionName.substring(permissionName.lastIndexOf(".") + 1);
    }

}
