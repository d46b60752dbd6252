/*
 * Declares an empty class with no fields or methods.
 */
package com.welvono.fsci.controller.tool;

public class BillingTool {
}
