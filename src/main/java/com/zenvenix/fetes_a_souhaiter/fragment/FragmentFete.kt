/*
 * Shows the list of fêtes by name, hidden behind a progress bar until loading ends. Sticky
 * EventBus events drive it: ProgressChargement moves the bar, and ChargementTermine reveals the
 * list with a favorites / total counter and sets chargement. Once loading is done, UpdateFetes
 * refreshes the list and the counter, and FavoriOnly switches the filter while keeping one saved
 * top row per mode. rechercher jumps to the first name whose normalised start matches a filter. A
 * long click toggles a favorite, or calls mainActivity.show_ModifDialog when isPerso() is true.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import com.zenvenix.fetes_a_souhaiter.ChargementTermine
import com.zenvenix.fetes_a_souhaiter.FavoriOnly
import com.zenvenix.fetes_a_souhaiter.ProgressChargement
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.replace
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.adapter.FeteAdapter
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.fonction.WindowBox
import com.zenvenix.fetes_a_souhaiter.modele.Fete

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentFete : MyFragment(), AdapterView.OnItemLongClickListener, FragmentSelectedListener {
    @Inject
    protected lateinit var mainActivity: MainActivity
    @Inject
    protected lateinit var dao: DAO
    private lateinit var adapter: FeteAdapter
    /**
     * Set by the first chargement_termine and never cleared in this class, so later starts redo
     * the reveal themselves.
     */
    private var chargement = false
    private var pos_nom = 0
    private var pos_nom_favori = 0
    private var favori_only = false
    private var windowBox: WindowBox<Fete>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fete, container, false)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        adapter = FeteAdapter(activity!!, dao)
        // Each fête gives its first two characters, or the whole name when it is shorter: Jean
        // gives Je, and a one-letter name stays as it is.
        windowBox = WindowBox(
            activity!!,
            adapter,
            R.layout.list_position_nom,
            intArrayOf(R.id.text),
            { fete: Fete ->
                arrayOf(
                    fete.nom.substring(
                        0,
                        if (fete.nom.length < 2) fete.nom.length else 2
                    )
                )
            })
        requireView().findViewById<ListView>(R.id.listView)
            .onItemLongClickListener = this
        // Here the WindowBox itself takes the list's scroll callbacks.
        requireView().findViewById<ListView>(R.id.listView)
            .setOnScrollListener(windowBox)
        requireView().findViewById<ListView>(R.id.listView).adapter = adapter
        windowBox!!.show(isSelected)

        // Si les fêtes ont déjà été chargées
        if (chargement) chargement_termine(null)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (windowBox != null) {
            windowBox!!.destroy()
            windowBox = null
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun update_chargement(event: ProgressChargement) {
        requireView().findViewById<ProgressBar>(R.id.progressChargement)
            .progress = event.chargement
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun chargement_termine(event: ChargementTermine?) {
        // The stored filter is applied here, because favori_only only touches the adapter once
        // chargement is true.
        chargement = true
        if (favori_only) adapter.favori_only(true)
        adapter.notifyDataSetChanged()
        requireView().findViewById<ListView>(R.id.listView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txtChargement).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressChargement).visibility =
            View.GONE
        requireView().findViewById<TextView>(R.id.txtNbre).visibility = View.VISIBLE
        // The counter reads like 3 favoris / 365 fêtes, built from the two DAO counts.
        requireView().findViewById<TextView>(R.id.txtNbre)
            .setText(dao.nbreFeteFavori().toString() + " favoris / " + dao.nbreFete()
                .toString() + " fêtes")
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun update(event: UpdateFetes) {
        // Before loading ends the list is hidden, so updates are ignored; chargement_termine
        // refreshes it later anyway.
        if (chargement) {
            adapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.txtNbre)
                .setText(dao.nbreFeteFavori().toString() + " favoris / " + dao.nbreFete()
                    .toString() + " fêtes")
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun favori_only(event: FavoriOnly) {
        // The mode is always stored, even before loading, so chargement_termine can apply it
        // later. The same mode again, redelivered on register, keeps the rows where they are.
        val change = favori_only != event.favori_only
        favori_only = event.favori_only
        // Entering favorites saves the full-list top row in pos_nom, and leaving saves the
        // favorites top row in pos_nom_favori. The row kept for the new mode is then selected.
        if (chargement && change) {
            if (favori_only) {
                pos_nom = requireView().findViewById<ListView>(R.id.listView)
                    .firstVisiblePosition
            } else {
                pos_nom_favori = requireView().findViewById<ListView>(R.id.listView)
                    .firstVisiblePosition
            }
            adapter.favori_only(favori_only)
            if (favori_only) requireView().findViewById<ListView>(R.id.listView)
                .setSelection(pos_nom_favori) else requireView().findViewById<ListView>(R.id.listView)
                .setSelection(pos_nom)
        }
    }

    public override fun onFragmentSelected(selected: Boolean) {
        super.onFragmentSelected(selected)
        // The call is skipped while the box is null, which is before onStart and after onStop.
        windowBox?.show(selected)
    }

    fun rechercher(filter: String?) {
        var nom_temp = filter
        // A null filter does nothing. Otherwise the filter and every name prefix it is compared
        // with go through replace first.
        if (nom_temp != null) {
            nom_temp = replace(nom_temp)
        }
        if (nom_temp != null) {
            val fetes = dao.fetes
            // The search only runs when the top shown name does not already start with the
            // filter, so a match there leaves the list in place.
            if (adapter.count > 0 && (adapter.getItem(requireView().findViewById<ListView>(R.id.listView)
                    .firstVisiblePosition).nom.length < nom_temp.length
                        || nom_temp != replace(
                    adapter.getItem(requireView().findViewById<ListView>(R.id.listView)
                        .firstVisiblePosition).nom.substring(0, nom_temp.length)
                )
                        )
            ) {
                // i walks dao.fetes, while pos counts only the entries the current mode keeps.
                // Example in favorites mode, with A a favorite, B not a favorite, C a favorite,
                // and a filter matching C: A brings pos to 1, B is skipped, and C selects row 1.
                var i = 0
                var pos = 0
                do {
                    // In this do-while, continue jumps straight to the loop test, so this i++ is
                    // the only step taken for a skipped entry.
                    if (favori_only && !fetes[i].isFavori) {
                        i++
                        continue
                    } else {
                        // The first entry that is at least as long as the filter and whose
                        // normalised prefix equals it wins; with no match the list stays where it
                        // was.
                        if (fetes[i].nom.length >= nom_temp.length && nom_temp == replace(
                                fetes[i].nom.substring(0, nom_temp.length)
                            )
                        ) {
                            requireView().findViewById<ListView>(R.id.listView)
                                .setSelection(pos)
                            return
                        }
                        // On n'avance que si l'on a pas trouvé
                        pos++
                    }
                    i++
                } while (i < dao.fetes.size)
            }
        }
    }

    override fun onItemLongClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        // Only long clicks from this ListView are handled. True is returned in every case, so the
        // long click counts as consumed.
        if (parent.id == R.id.listView) {
            val fete = parent.getItemAtPosition(position) as Fete
            if (!fete.isPerso()) {
                // Toggling posts a sticky UpdateFetes, which the update handlers here and in
                // FragmentDate receive to refresh their rows.
                dao.setFavori(fete, !fete.isFavori)
                EventBus.getDefault().postSticky(UpdateFetes())
            } else mainActivity.show_ModifDialog(fete)
        }
        return true
    }
}
