/* Stand-in for the maker's CMS SDK (com.uc.sdk.cms), which can't be had here: a small in-process
 * replacement that keeps configs by resCode, fetched only from a server a setting names. Base of the business data types. */
package com.uc.sdk.cms.data;

/**
 * Base of the business data types a config's "data" entries are read into (by JSON key).
 */
public class BaseCMSBizData {
}
