/*
 * Shows the notification settings screen. It builds one NotificationItemView per item the view
 * model emits, adds them to a container in the inflated layout, and passes row taps and switch
 * toggles back to the view model. The view model is fetched in onActivityCreated, after the view
 * exists, so the observers can use requireView and the view lifecycle owner. Navigation events
 * from the view model replace the whole activity content with a settings fragment and push it on
 * the back stack. Interval updates go to the rows whose type matches.
 */
package com.syvanix.app.notifications.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.extensions.forEachChild
import com.syvanix.app.extensions.inflate
import com.syvanix.app.notifications.NotificationInterval
import com.syvanix.app.notifications.NotificationType
import com.syvanix.app.notifications.view.NotificationItemView
import com.syvanix.app.notifications.viewmodel.NotificationsViewModel

class NotificationsFragment : BaseFragment(), NotificationItemView.Listener {

    private lateinit var viewModel: NotificationsViewModel

    companion object {
        fun create(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the same view model instance is kept across configuration
        // changes while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(NotificationsViewModel::class.java)

        // Rows are added on every creation of the view, after a recreation too: each emission of
        // the view model's items appends one row per item to the container.
        viewModel.getItems().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                it.forEach { item ->
                    val container: LinearLayout = requireView().findViewById(ViewIds.notificationsContainerView)
                    val itemView: NotificationItemView = NotificationItemView
                            .newBuilder(context!!)
                            .setTitleRes(item.titleId)
                            .setSubTitleRes(item.subTitleId)
                            .setListener(this)
                            .setNotificationType(item.notificationType)
                            .setEnabled(item.notificationEnabled)
                            .build()
                    // Each row has this fragment as its listener, so its switch and settings icon
                    // call onSwitchChanged and onSettingsClick below.
                    container.addView(itemView)
                }
            }
        })
        bindViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If container is null nothing is inflated and null is returned, and the later requireView
        // calls would then throw IllegalStateException.
        return container?.inflate(R.layout.f_notifications)
    }

    override fun onSettingsClick(view: NotificationItemView, notificationType: NotificationType) {
        viewModel.onItemClicked(notificationType)
    }

    override fun onSwitchChanged(view: NotificationItemView, notificationType: NotificationType, enabled: Boolean) {
        viewModel.setEnabled(notificationType, enabled)
    }

    /**
     * Only updates rows already in the container; an interval delivered before its row is added
     * changes nothing.
     */
    private fun bindItemInterval(notificationType: NotificationType, notificationInterval: NotificationInterval) {
        val container: LinearLayout = requireView().findViewById(ViewIds.notificationsContainerView)
        container.forEachChild<View> {
            // The cast requires every child of the container to be a NotificationItemView,
            // otherwise it throws ClassCastException.
            if ((it as NotificationItemView).notificationType == notificationType) {
                it.bindInterval(notificationInterval)
            }
        }
    }

    private fun bindViewModel(viewModel: NotificationsViewModel) {
        viewModel.getAlarmEvent().observe(viewLifecycleOwner, Observer {
            // If the fragment has no activity the safe-call chain stops and no navigation happens.
            this.activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(android.R.id.content, AlarmSettingsFragment.newInstance())
                    ?.addToBackStack(null)
                    ?.commit()
        })
        viewModel.getNotificationEvent().observe(viewLifecycleOwner, Observer {
            this.activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(android.R.id.content, NotificationSettingsFragment.newInstance())
                    ?.addToBackStack(null)
                    ?.commit()
        })
        viewModel.getAlarmInterval().observe(viewLifecycleOwner, Observer {
            // A null interval value would throw NullPointerException here.
            bindItemInterval(NotificationType.Alarm, it!!)
        })
        viewModel.getNotificationInterval().observe(viewLifecycleOwner, Observer {
            bindItemInterval(NotificationType.Notification, it!!)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
