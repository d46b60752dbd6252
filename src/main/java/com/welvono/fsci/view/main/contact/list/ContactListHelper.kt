/*
 * Builds the data for the contact and group lists. getContacts reads phone contacts, orders them
 * by a name key in sortContacts and can put four fixed pseudo-contacts first.
 * getContactListWithSections2 splits any ContactEntity list into letter sections and flattens it
 * into ItemContact rows, with the letter on the first row of each section.
 * getGroupListWithSections2 orders groups the same way, then reuses that sectioning. Both
 * orderings rely on TreeMap string order and on the R.string.alphabet resource with its first
 * character dropped and the rest uppercased.
 */
package com.welvono.fsci.view.main.contact.list

import android.content.Context
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.GroupBDDService
import com.welvono.fsci.controller.tool.StringOperation
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.Group
import com.welvono.fsci.model.contact.HiddenNumberContact
import com.welvono.fsci.model.contact.MiniContactMap
import com.welvono.fsci.model.contact.PicturelessContact
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.contact.VoicemailContact
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.view.main2.contact.list.ItemContact
import com.welvono.libcommon.controller.tool.LOG
import java.util.ArrayList
import java.util.Locale
import java.util.TreeMap

object ContactListHelper {

    /**
     * Each pseudo-contact is inserted at index 0, so they end up in the reverse of call order:
     * Unknown, Pictureless, HiddenNumber, Voicemail. They come ahead of all real contacts, which
     * follow in sortContacts key order.
     */
    fun getContacts(context: Context, addGroups:Boolean): ArrayList<ContactEntity> {
        val c = sortContacts(context, ContactBDDService.getContactsWithPhone(context))
        val r = ArrayList<ContactEntity>(c.size+2)

        if (addGroups) {
            r.add(0, VoicemailContact(context))
            r.add(0, HiddenNumberContact(context))
            r.add(0, PicturelessContact(context))
            r.add(0, UnknownContact(context))
        }

        for (cont in c.values) {
            r.add(cont)
        }
        return r
    }


    /**
     * A key is the name with its first character uppercased, so "bob" and "Bob" sort together. A
     * name whose first letter is outside the alphabet gets the key "ZZ"+name, which places it
     * after keys beginning A to Y. Names that give the same key overwrite each other, so only the
     * last such contact is kept. Contacts with an empty name are dropped.
     */
    private fun sortContacts(
        context: Context,
        cs: MiniContactMap
    ): TreeMap<String, Contact> {
        val alphabet = context.getString(R.string.alphabet).substring(1).uppercase(Locale.getDefault())

        val contacts = TreeMap<String, Contact>()

        // Sort
        for (entry in cs.entries) {
            if (entry.value.name.isNotEmpty()) {
                val first = entry.value.name.substring(0,1).uppercase(Locale.getDefault())
                var key = first
                if (entry.value.name.length > 1) {
                    key += entry.value.name.substring(1)
                }
                if (!alphabet.contains(first)) {
                    key = "ZZ" + entry.value.name
                }
                val c = Contact(entry.value)
                contacts[key] = c
            }
        }
        return contacts
    }


    fun getContactListWithSections2(
        context: Context,
        contacts: ArrayList<ContactEntity>,
        isPremium: Boolean
    ): ArrayList<Any> {
        val adapterList = ArrayList<Any>()

        val contactSubListMap = TreeMap<String, ArrayList<ContactEntity>>()

        // sort
        for (contact in contacts) {
            val name = contact.getName(context)
            LOG.i("$name= ${contact.id}")
            // Names of zero or one character are skipped and never reach the list.
            if (name.length>1) {
                var letter = StringOperation.sansAccent(name.substring(0, 1).uppercase(Locale.getDefault()))
                // These ids go under "#". In String order "#" sorts before uppercase letters, so
                // this section heads the list.
                if (contact.id == -1L || contact.id == -2L || contact.id == -3L || contact.id == -5L) {
                    letter = "#"
                } else {
                    val alphabet = context.getString(R.string.alphabet).substring(1).uppercase(Locale.getDefault())
                    // Any other first letter missing from the alphabet goes under "°", which sorts
                    // after the ASCII uppercase letters. With a letters-only alphabet, "bob" lands
                    // in "B" and "3com" in "°" at the end.
                    if (!alphabet.contains(letter) ) {
                        letter = "°"
                    }
                }

                var subList = contactSubListMap[letter]
                if (subList == null) {
                    subList = ArrayList<ContactEntity>()
                }
                subList.add(contact)
                contactSubListMap[letter] = subList
            }
        }

        var adNext = 4
        var adLast = 0
        // Sections come out in key order, and contacts keep their input order inside each section.
        // Only the first row of a section carries the letter; later rows get null.
        for (sub in contactSubListMap.keys) {
            val cl = contactSubListMap[sub]
            if (cl != null && cl.size>0) {
                cl.forEachIndexed { idx, it ->
                    if(idx ==0) {adapterList.add(ItemContact(it, sub))}
                    else adapterList.add(ItemContact(it, null))
                    if (adapterList.size - adLast > adNext && !isPremium) {
                            adNext = 9
                            adLast = adapterList.size
                    }

                }
            }
        }


        return adapterList

    }

    fun getGroupListWithSections2(requireContext: Context): ArrayList<Any> {
        val cs = GroupBDDService.getGroupList(requireContext)
        val alphabet = requireContext.getString(R.string.alphabet).substring(1).uppercase(Locale.getDefault())

        val groups = TreeMap<String, Group>()

        // Sort
        for (c in cs) {
            // A group whose first letter is not in the alphabet is keyed "#"+name, so it sorts
            // ahead of lettered keys here. This only fixes the order in which groups are passed
            // on, because getContactListWithSections2 recomputes the sections.
            val name = c.getName(requireContext)
            if (name.length>1) {
                val first = name.substring(0,1).uppercase(Locale.getDefault())
                var key = first
                if (name.length > 1) {
                    key += name.substring(1)
                }
                if (!alphabet.contains(first)) {
                    key = "#"+ name
                }
                groups[key] = c
            }
        }

        val array = ArrayList<ContactEntity>(groups.size+2)
        for (g in groups.values) {
            array.add(g)
        }

        return getContactListWithSections2(requireContext, array, true)

    }


}
