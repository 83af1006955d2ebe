/*
 * Base ViewModel that gives subclasses a shared Api instance and an error flag, and cancels all
 * their running coroutines whenever a MessageEvent is posted on the default EventBus. Each
 * instance registers with the bus when built and unregisters in onCleared, so the subscription
 * lasts exactly as long as the ViewModel, and events are handled on a background thread.
 */
package com.valvatro.minisoeshop.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import kotlinx.coroutines.cancelChildren
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Api
import unnamed.ApiManager
import unnamed.MessageEvent

open class BaseViewModel : ViewModel() {

    val api = ApiManager.getInstance().getApi() as Api

    var isError = MutableLiveData<Boolean>(false)



    companion object {
        val hashMapType = object : TypeToken<HashMap<String?, Any?>?>() {}.type
    }

    fun cancelJobs() {
        try {
            // Only the children of the scope's Job are cancelled, so the scope itself stays usable
            // for later launches.
            viewModelScope.coroutineContext.cancelChildren()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onMessageEvent(messageEvent: MessageEvent) {
        cancelJobs()
    }
}
