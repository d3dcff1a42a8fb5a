/*
 * Shows the user's personalised fêtes in a list once a load reported over EventBus has finished.
 * While loading, sticky ProgressChargement events drive a progress bar. The sticky
 * ChargementTermine event replaces that bar with a FetePersoAdapter list and a count read from the
 * DAO, and sets chargement so that later UpdateFetes events refresh the list and count. The
 * subscription lasts from onStart to onStop. Tapping or long-pressing an item opens the main
 * activity's edit dialog for that Fete.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.AdapterView.OnItemLongClickListener
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import com.zenvenix.fetes_a_souhaiter.ChargementTermine
import com.zenvenix.fetes_a_souhaiter.ProgressChargement
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.adapter.FetePersoAdapter
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentFetesPerso : MyFragment(), OnItemClickListener, OnItemLongClickListener, FragmentSelectedListener {
    /**
     * Becomes true at the first ChargementTermine and is never reset; it tells onStart and update
     * that the list adapter exists.
     */
    private var chargement = false

    /**
     * Filled by Dagger through DaggerFragment before use; dao gives the count and is handed to the
     * adapter.
     */
    @Inject
    protected lateinit var dao: DAO

    @Inject
    protected lateinit var mainActivity: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_perso, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ListView>(R.id.listView).onItemClickListener = this
        requireView().findViewById<ListView>(R.id.listView).onItemLongClickListener = this
    }
    override fun onStart() {
        super.onStart()
        // Because the subscribers are sticky, registering at once delivers the last of each event
        // type that was posted as sticky.
        EventBus.getDefault().register(this)
        // Once an earlier start has seen loading end, rebuilds the list and count without waiting
        // for an event.
        if (chargement)
            chargement_termine(null)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun update_chargement(event: ProgressChargement) {
        requireView().findViewById<ProgressBar>(R.id.progressChargement).progress = event.chargement
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun chargement_termine(event: ChargementTermine?) {
        chargement = true
        requireView().findViewById<TextView>(R.id.txtChargement).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressChargement).visibility = View.GONE
        requireView().findViewById<ListView>(R.id.listView).adapter = FetePersoAdapter(activity!!, dao)
        requireView().findViewById<TextView>(R.id.txtNbre).visibility = View.VISIBLE
        val nbre = dao.nbreFetePerso()
        // Uses the singular for 0 or 1 and the plural above that, e.g. 1 gives "1 fête
        // personnalisée" and 3 gives "3 fêtes personnalisées".
        requireView().findViewById<TextView>(R.id.txtNbre).text = nbre.toString() + if (nbre > 1) { " fêtes personnalisées" } else { " fête personnalisée" }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun update(event: UpdateFetes) {
        // Ignored before loading ends, since the list has no adapter yet and the cast below needs
        // one.
        if (chargement) {
            (requireView().findViewById<ListView>(R.id.listView).adapter as BaseAdapter).notifyDataSetChanged()
            val nbre = dao.nbreFetePerso()
            requireView().findViewById<TextView>(R.id.txtNbre).text = nbre.toString() + if (nbre > 1) { " fêtes personnalisées" } else { " fête personnalisée" }
        }
    }
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
        // Acts only on clicks from this fragment's list, and expects the row's item to be a Fete.
        if (parent.id == R.id.listView) {
            val fete = parent.getItemAtPosition(position) as Fete
            mainActivity.show_ModifDialog(fete)
        }
    }
    /**
     * Shares the click behaviour and returns true, so the click does not follow on release.
     */
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, l: Long): Boolean {
        onItemClick(parent, view, position, l)
        return true
    }
}
