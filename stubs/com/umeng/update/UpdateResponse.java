/* Stand-in for the Umeng update SDK's answer (see UmengUpdateAgent); this stand-in knows no newer version. */
package com.umeng.update;

/**
 * Has none of the real SDK response's fields.
 */
public class UpdateResponse {
}
