/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: the same helpers as
 * StringUtils under the second name the code calls. */
package com.uc.util.base.string;

public final class StringUtils2 extends StringUtils {
}
