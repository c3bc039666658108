/*
 * Shows the notification interval screen, with separate hour and minute pickers, a message, and
 * discard and finish buttons. NotificationSettingsViewModel is scoped to this fragment, so it
 * survives configuration changes. It supplies each picker's options and starting index, plus the
 * message, through LiveData. Scrolls and taps are forwarded to it, and its close event leaves the
 * screen. Observers use viewLifecycleOwner, so a recreated view gets fresh observers without
 * duplicates.
 */
package com.syvanix.app.notifications.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bruce.pickerview.LoopScrollListener
import com.bruce.pickerview.LoopView
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.commons.BaseFragment
import com.syvanix.app.extensions.inflate
import com.syvanix.app.notifications.viewmodel.NotificationSettingsViewModel

class NotificationSettingsFragment : BaseFragment() {

    private lateinit var viewModel: NotificationSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when no container is given. The view!! lookups in onActivityCreated need
        // the inflated layout.
        return container?.inflate(R.layout.f_notification_settings)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(NotificationSettingsViewModel::class.java)
        bindViewModel(viewModel)

        // Each picker passes the selected item index, not its text, to the matching view-model
        // method.
        view!!.findViewById<LoopView>(ViewIds.hourPickerView).setLoopListener(object : LoopScrollListener {
            override fun onItemSelect(item: Int) {
                viewModel.selectHour(item)
            }
        })

        view!!.findViewById<LoopView>(ViewIds.minutePickerView).setLoopListener(object : LoopScrollListener {
            override fun onItemSelect(item: Int) {
                viewModel.selectMinute(item)
            }
        })

        view!!.findViewById<Button>(ViewIds.discardButtonView).setOnClickListener { viewModel.dismiss() }
        view!!.findViewById<Button>(ViewIds.finishButtonView).setOnClickListener { viewModel.save() }
    }

    private fun bindViewModel(model: NotificationSettingsViewModel) {
        model.getCloseEvent().observe(viewLifecycleOwner, Observer {
            // Go back
            activity?.onBackPressed()
        })

        model.getHourOptions().observe(viewLifecycleOwner, Observer { options ->
            view!!.findViewById<LoopView>(ViewIds.hourPickerView).setDataList(options)
        })

        model.getMinuteOptions().observe(viewLifecycleOwner, Observer { options ->
            view!!.findViewById<LoopView>(ViewIds.minutePickerView).setDataList(options)
        })

        // There is no fallback here: the view model must post non-null indices, because index!!
        // throws on null.
        model.getHourIndex().observe(viewLifecycleOwner, Observer { index ->
            view!!.findViewById<LoopView>(ViewIds.hourPickerView).setInitPosition(index!!)
        })

        model.getMinuteIndex().observe(viewLifecycleOwner, Observer { index ->
            view!!.findViewById<LoopView>(ViewIds.minutePickerView).setInitPosition(index!!)
        })

        model.getMessage().observe(viewLifecycleOwner, Observer { message ->
            view!!.findViewById<TextView>(ViewIds.messageView).text = message
        })
    }

    companion object {
        fun newInstance(): NotificationSettingsFragment = NotificationSettingsFragment()
    }
}
