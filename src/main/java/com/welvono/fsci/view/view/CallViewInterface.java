/*
 * Declares a type with no methods, so implementing it requires nothing.
 */
package com.welvono.fsci.view.view;

public interface CallViewInterface {
}
