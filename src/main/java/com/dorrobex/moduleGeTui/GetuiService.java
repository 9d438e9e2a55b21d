/*
 * Subclasses the SDK's PushService unchanged, giving the push service a class in this package.
 */
package com.dorrobex.moduleGeTui;

import com.igexin.sdk.PushService;

public class GetuiService extends PushService {
}
