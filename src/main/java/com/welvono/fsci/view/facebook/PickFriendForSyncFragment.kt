/*
 * Logs into Facebook afresh, loads the user's friends, shows them in a list sectioned by first
 * letter, and links the tapped friend to a contact. onViewCreated reads the contact, registers a
 * login callback and starts the login. The result comes back through onActivityResult to the
 * callback manager, which leads to a me request for the user id and then a friends request that
 * builds the list. Tapping a friend can store its id on the contact, then fetches a large picture
 * URL, saves it to the contact and leaves the screen.
 */
package com.welvono.fsci.view.facebook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.service.facebook.FacebookService
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.view.main2.MyFragment
import com.welvono.fsci.view.main2.contact.list.ItemFabSpacer
import com.welvono.fsci.view.main2.contact.list.MainListAdapter
import com.welvono.fsci.view.theming.showWithTheme
import com.welvono.libcommon.controller.tool.LOG
import java.util.TreeMap
import org.json.JSONException

open class PickFriendForSyncFragment: MyFragment(false) {
    /**
     * Adapter rows: ItemFBFriend entries grouped by letter, then one ItemFabSpacer; set only once
     * the friends request succeeds.
     */
    private lateinit var datas: ArrayList<Any>
    lateinit var contact: ContactEntity
    /**
     * Facebook id of the logged-in user, set by the me request and used to build the friends path.
     */
    private var userId: String? = null
    /**
     * Created in onViewCreated and null before that, so onActivityResult forwards nothing until
     * the view exists.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * When true, tapping a friend also stores its id under the "fbuid" preference of the contact.
     */
    open val mustSync = true

    override fun setupUI() {
        mainActivity.setupUI(changeLogo = false, canBack = true, canSelectMore = true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pick_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contact = FSCITool.getContactFromArguments(requireActivity(), arguments)


        callbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()



        loginManager.registerCallback(callbackManager!!, object: FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                LOG.i("onSuccess")
                onLoginSuccess()
            }

            override fun onCancel() {
                LOG.i("onCancel")
                onLoginSuccess()
            }

            override fun onError(error: FacebookException) {
                LOG.i("onError $error")
                onFacebookError(R.string.facebookError, true)
            }
        })


        // Ending any current session first makes each opening go through a new login with these
        // read permissions.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "user_friends", "user_photos"))

    }

    //FACEBOOK CALLBACK
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The login result reaches the registered FacebookCallback only through this forwarding.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onLoginSuccess() {


        val request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { `object`, response ->
            if (response.error == null) {
                try {
                    LOG.i("getMeOk : " + `object`.get("id"))
                    // userId must be set here, before getFriendList, because the friends request
                    // path is built from it.
                    userId = `object`.get("id") as String
                    getFriendList()
                } catch (e: Exception) {
                }
            } else {
                onFacebookError(R.string.facebookError, true)
            }
        }
        val parameters = Bundle()
        parameters.putString("fields", "id,name,link")
        request.parameters = parameters
        request.executeAsync()
    }

    internal fun onFacebookError(id: Int, navigateUp: Boolean = false) {
        // Once the fragment is hidden or gone, errors are dropped, with no snackbar and no
        // navigation.
        if(!isVisible)return
        val snack = Snackbar.make(requireView(), getString(id), Snackbar.LENGTH_LONG)
        snack.showWithTheme()
        if(navigateUp)finish()
    }

    private fun getFriendList() {
        val request =
            GraphRequest(
                AccessToken.getCurrentAccessToken(),
                String.format("/%s/friends?fields=name,id,picture", userId),
                null,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    LOG.i("response : $response")
                    if (response.error == null) {
                        val friendList = getProfilListFromResponse(response)
                        if (friendList.isEmpty()) {
                            LOG.i("received empty friends list")
                            onFacebookError(R.string.facebookNoFriendFound, true)
                        }
                        // Stops when the response arrives after the view was destroyed, since
                        // requireView below would throw.
                        if (view == null) return@Callback
                        datas = getSections(friendList)

                        // The spacer is always the last row, after every friend.
                        datas.add(ItemFabSpacer())
                        val adapter = MainListAdapter(this, requireView().findViewById<RecyclerView>(R.id.recyclerView), datas)
                        adapter.onTouchProfile = { onTouchProfile(it) }

                        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                    } else {
                        onFacebookError(R.string.facebookErrorFriends, true)
                    }
                })
        request.executeAsync()
    }

    open fun onTouchProfile(it: Profile) {
        // The id is written before the picture request, so it stays stored even if fetching the
        // picture fails.
        if (mustSync) ContactPreferenceService.setString(requireContext(), contact, "fbuid", it.id)


        GraphRequest(AccessToken.getCurrentAccessToken(),
            "/" + it.id + "?fields=picture.width(2000)",
            null,
            HttpMethod.GET,
            GraphRequest.Callback { response ->
                LOG.i("res photo :$response")
                try {
                    // The URL of the picture requested at width 2000 sits at picture.data.url in
                    // the response.
                    val url =
                        response.jsonObject.getJSONObject("picture").getJSONObject("data").getString("url")
                    FacebookService.saveUrlToContact(requireContext(), url, contact) {
                        context?.sendBroadcast(Intent("BroadcastFilterUpdate"))

                    }
                    // finish runs as soon as saveUrlToContact returns, without waiting for its
                    // callback; on any parse error the screen closes as well.
                    finish()
                } catch (e: Exception) {
                    finish()
                }
            }).executeAsync()
    }

    internal fun finish() {
        // Leaves the screen through the activity's back handling.
        mainActivity.onBackPressed()
    }

    /**
     * Returns an empty list for null input. Example: names Bob, anna and Ben give keys A and B,
     * and the rows become anna with "A", Bob with "B" and Ben with null. Order inside each letter
     * follows the input.
     */
    internal fun getSections(obj: List<Profile>?): ArrayList<Any> {
        val sectionedProfileList = ArrayList<Any>()

        if (obj == null) return sectionedProfileList

        val groupedMap = TreeMap<String, ArrayList<Profile>>()


        for (profile in obj) {

            val nameChar = profile.name
            // Needs a non-null, non-empty name; the first character is upper-cased in the default
            // locale.
            var firstChar = nameChar!!.substring(0, 1).toUpperCase()
            // Characters not found in the upper-cased alphabet string, with its first character
            // dropped, all go to the "#" group.
            if (!getString(R.string.alphabet).substring(1).toUpperCase().contains(firstChar)) firstChar = "#"
            var list = groupedMap[firstChar]
            if (list == null) {
                list = ArrayList()
            }
            list.add(profile)
            groupedMap[firstChar] = list
        }

        // TreeMap iterates its keys in sorted order, so "#" comes before letters such as "A".
        for (firstChar in groupedMap.keys) {

            val list = groupedMap[firstChar]
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    // Only the first profile of each group carries the letter, which marks where a
                    // section starts.
                    if (i == 0) sectionedProfileList.add(ItemFBFriend(list[i],  firstChar))
                    else sectionedProfileList.add(ItemFBFriend(list[i],  null))
                }
            }
        }
        return sectionedProfileList
    }

    internal fun getProfilListFromResponse(response: GraphResponse): List<Profile> {

        val myProfileList = ArrayList<Profile>()

        // A JSONException ends the loop but keeps the profiles already parsed, so a partial list
        // can come back.
        try {
            val friendsArray = response.jsonObject.getJSONArray("data")
            val length = friendsArray.length()
            for (i in 0 until length) {
                val friend = friendsArray.getJSONObject(i)
                val p = Profile()
                p.id = friend.get("id") as String

                p.name = friend.get("name") as String
                // A missing or malformed picture leaves picture unset, and the profile is still
                // added.
                try {
                    val picture =
                        friend.getJSONObject("picture").getJSONObject("data").getString("url")
                    p.picture = picture
                } catch (e: Exception) {
                }

                myProfileList.add(p)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return myProfileList

    }
}
