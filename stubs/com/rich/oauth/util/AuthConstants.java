// Stand-in for RichAuth (com.rich.oauth), the carriers' one-key login SDK, which no registry serves.
package com.rich.oauth.util;

public final class AuthConstants {
    /** Leaving the terms unticked asks again in a second dialog. */
    public static final int AUTHUNCHECKWAY_SECONDAUTHDIALOG = 1;
}
