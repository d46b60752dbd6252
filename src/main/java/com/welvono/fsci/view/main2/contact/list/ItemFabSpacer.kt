/*
 * Stateless marker class; only its type distinguishes it from other entries.
 */
package com.welvono.fsci.view.main2.contact.list

class ItemFabSpacer
