/*
 * Shows the list of days with their fêtes, alongside a FastView that is fed the visible range and
 * a WindowBox that is given each JourFetes' day number and month name. onActivityCreated wires the
 * FastView to the DAO and the list. Each onStart builds a fresh adapter and box, then registers
 * for sticky EventBus events. onScroll feeds both helpers and converts favorites-mode positions
 * into rows. Switching the favorites filter saves the top row of the mode being left and restores
 * the one kept for the mode being entered.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView

import com.zenvenix.fetes_a_souhaiter.FavoriOnly
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.adapter.DateAdapter
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.fonction.WindowBox
import com.zenvenix.fetes_a_souhaiter.modele.JourFetes
import com.zenvenix.fetes_a_souhaiter.modele.JourMois
import com.zenvenix.fetes_a_souhaiter.view.FastView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentDate : MyFragment(), AbsListView.OnScrollListener {
    private lateinit var adapter: DateAdapter

    @Inject
    protected lateinit var dao: DAO

    /**
     * Which filter is active. The two positions below hold the first visible row of the full list
     * and of the favorites list, each saved when that mode is left.
     */
    private var favori_only = false
    private var pos_date = 0
    private var pos_date_favori = 0
    private lateinit var windowBox: WindowBox<JourFetes>

    /**
     * Only the first onStart jumps to today and shows the box. Later restarts show the box again
     * when this page is the selected one.
     */
    private var premier_lancement = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_date, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ListView>(R.id.listView).isVerticalScrollBarEnabled =
            false
        requireView().findViewById<FastView>(R.id.fastView).dao = dao
        requireView().findViewById<FastView>(R.id.fastView)
            .setListView(requireView().findViewById<ListView>(R.id.listView))
    }

    override fun onStart() {
        super.onStart()
        // A new adapter is built on every start, so the filter must be applied again; the sticky
        // FavoriOnly delivered on register does that.
        adapter = DateAdapter(activity!!, dao)
        requireView().findViewById<ListView>(R.id.listView).adapter = adapter
        // Each day gives two strings, for date1 and date2: its day number as text and its month
        // name from JourMois.string_mois.
        windowBox = WindowBox(
            activity!!,
            adapter,
            R.layout.list_position_date,
            intArrayOf(R.id.date1, R.id.date2),
            { jour: JourFetes ->
                arrayOf(
                    "" + jour.jour,
                    JourMois.string_mois(jour.mois)
                )
            })
        requireView().findViewById<ListView>(R.id.listView)
            .setOnScrollListener(this)
        if (premier_lancement) {
            // The selected row is today's j minus one, so j 1 selects row 0.
            requireView().findViewById<ListView>(R.id.listView)
                .setSelection(JourMois.today().j - 1)
            onFragmentSelected(true)
        } else windowBox.show(isSelected)
        premier_lancement = false
        // Registering last means the sticky events delivered on register find the adapter and
        // WindowBox built just above.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        windowBox.destroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun update(event: UpdateFetes) {
        adapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun favori_only(event: FavoriOnly) {
        // The same mode again, redelivered on register, only filters the new adapter.
        val change = favori_only != event.favori_only
        favori_only = event.favori_only
        // Entering favorites saves the full-list top row in pos_date, and leaving saves the
        // favorites top row in pos_date_favori. Example: the full list is at row 120 and the
        // filter is switched on, so pos_date becomes 120; switching it off later selects row 120
        // again.
        if (change && favori_only) {
            pos_date = requireView().findViewById<ListView>(R.id.listView)
                .firstVisiblePosition
        } else if (change) {
            pos_date_favori = requireView().findViewById<ListView>(R.id.listView)
                .firstVisiblePosition
        }
        adapter.favori_only(favori_only)
        requireView().findViewById<FastView>(R.id.fastView)
            .favori_only(favori_only)
        if (!change) return
        if (favori_only) requireView().findViewById<ListView>(R.id.listView)
            .setSelection(pos_date_favori) else requireView().findViewById<ListView>(R.id.listView)
            .setSelection(pos_date)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        windowBox.onScroll(
            view,
            firstVisibleItem,
            visibleItemCount,
            totalItemCount
        )
        // Nothing is passed to the FastView while the adapter is empty.
        if (adapter.count > 0) {
            if (!favori_only) {
                requireView().findViewById<FastView>(R.id.fastView)
                    .setVisibleInterval(firstVisibleItem, visibleItemCount)
            } else {
                // In favorites mode, list positions are turned into rows. Visible favorites
                // with j 10 to 40 give the interval start 9, length 31.
                val j = dao.getJourFavoris(
                    firstVisibleItem
                ).j
                val i = firstVisibleItem + visibleItemCount - 1
                // When the last visible position is 0, no interval is set.
                if (i > 0) {
                    requireView().findViewById<FastView>(R.id.fastView)
                        .setVisibleInterval(j - 1, dao.getJourFavoris(i).j - j + 1)
                }
            }
        }
    }

    public override fun onFragmentSelected(selected: Boolean) {
        super.onFragmentSelected(selected)
        windowBox.show(selected)
        // view may already be null here, so the FastView lookup is checked first. A deselected
        // page whose FastView is maximised and moving is shrunk back.
        if (!selected && view?.findViewById<View>(R.id.fastView) != null) {
            val fastView = requireView().findViewById<FastView>(R.id.fastView)
            if (fastView.isMaximiser() && fastView.isMove) {
                fastView.setMaximiser(false)
            }
        }
    }
}
