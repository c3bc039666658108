/*
 * Shows the alarm interval screen: a looping minute picker, a message, and discard and finish
 * buttons. The fragment-scoped AlarmSettingsViewModel supplies the options, the starting index and
 * the message through LiveData. Picker scrolls and button taps go back to the view model, and its
 * close event leaves the screen. Observers are tied to viewLifecycleOwner, so they stop when the
 * view is destroyed.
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
import com.syvanix.app.notifications.viewmodel.AlarmSettingsViewModel

class AlarmSettingsFragment : BaseFragment() {

    private lateinit var viewModel: AlarmSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when there is no container. The view!! lookups later in this class need
        // this to have returned the layout.
        return container?.inflate(R.layout.f_alarm_settings)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(AlarmSettingsViewModel::class.java)
        bindViewModel(viewModel)

        // The picker with id hourPickerView holds the minute options. Each selected item index
        // goes to selectMinute.
        view!!.findViewById<LoopView>(ViewIds.hourPickerView).setLoopListener(object : LoopScrollListener {
            override fun onItemSelect(item: Int) {
                viewModel.selectMinute(item)
            }
        })

        view!!.findViewById<Button>(ViewIds.discardButtonView).setOnClickListener { viewModel.dismiss() }
        view!!.findViewById<Button>(ViewIds.finishButtonView).setOnClickListener { viewModel.saveAlarm() }
    }

    private fun bindViewModel(model: AlarmSettingsViewModel) {

        model.getMinuteIndex().observe(viewLifecycleOwner, Observer { index ->
            view!!.findViewById<LoopView>(ViewIds.hourPickerView).setInitPosition(index ?: 1)
        })

        model.getMinuteOptions().observe(viewLifecycleOwner, Observer { options ->
            view!!.findViewById<LoopView>(ViewIds.hourPickerView).setDataList(options)
        })

        model.getMessage().observe(viewLifecycleOwner, Observer { message ->
            view!!.findViewById<TextView>(ViewIds.messageView).text = message
        })

        model.getCloseEvent().observe(viewLifecycleOwner, Observer {
            // Go back
            activity?.onBackPressed()
        })
    }

    companion object {
        fun newInstance(): AlarmSettingsFragment = AlarmSettingsFragment()
    }
}
