/*
 * List entry whose id and name must be assigned before any read, or the read throws.
 */
package com.welvono.fsci.model.theme

class ThemeListItem{
    lateinit var id:String
    lateinit var name:String
    var description:String?=null
    var author:String ?= null
}
