/*
 * Shows a dialog for creating or editing a personal entry (Fete). It fills the name, day, month
 * and optional anniversary year from the given Fete, checks the input when the user confirms, and
 * writes the result through the DAO. init must run before the dialog is shown, because
 * onCreateView reads fete and onClick uses the lateinit dao. A null fete means creation: the
 * delete button is hidden, and the Fete returned by addFetePerso is stored back into fete. After a
 * save or a delete, an UpdateFetes event is posted so other screens can refresh.
 */
package com.zenvenix.fetes_a_souhaiter.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourMois

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class ModifDialog : DialogFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    lateinit var spinner_mois: Spinner
    lateinit var edit_nom: EditText
    lateinit var edit_jour: EditText
    lateinit var button_annuler: Button
    lateinit var button_supprimer: Button
    lateinit var button_valider: Button
    lateinit var check_anniversaire: CheckBox
    lateinit var edit_annee_anniversaire: EditText
    lateinit var layout_anniversaire: LinearLayout
    lateinit var dao: DAO
    var fete: Fete? = null

    /**
     * Sets the entry to edit (null for a new one) and the DAO used for the duplicate check, saving
     * and deleting.
     */
    fun init(dao: DAO, fete: Fete?) {
        this.fete = fete
        this.dao = dao
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_modif, container, false)
        dialog!!.setTitle(if (fete == null) "Nouvelle fête" else "Modification")

        spinner_mois = view.findViewById(R.id.spinner_mois)
        val adapter = ArrayAdapter(
            activity!!, android.R.layout.simple_spinner_item,
            JourMois.MOIS
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_mois.adapter = adapter
        // Months are 1-based but spinner positions are 0-based, so month 3 selects position 2. A
        // new entry starts on the first month.
        spinner_mois.setSelection(if (fete != null) fete!!.jour.mois - 1 else 0)

        edit_nom = view.findViewById(R.id.edit_nom)
        edit_nom.setText(if (fete != null) fete!!.nom else "")

        edit_jour = view.findViewById(R.id.edit_jour)
        edit_jour.setText(if (fete != null) fete!!.jour.jour.toString() else "")
        edit_nom.requestFocus()

        button_valider = view.findViewById(R.id.button_valider)
        button_annuler = view.findViewById(R.id.button_annuler)
        button_supprimer = view.findViewById(R.id.button_supprimer)
        // Delete is only offered when an existing entry is being edited.
        if (fete == null) button_supprimer.visibility = View.GONE
        button_valider.setOnClickListener(this)
        button_annuler.setOnClickListener(this)
        button_supprimer.setOnClickListener(this)

        layout_anniversaire = view.findViewById(R.id.layout_anniversaire)
        check_anniversaire = view.findViewById(R.id.check_anniversaire)
        edit_annee_anniversaire = view.findViewById(R.id.annee_anniversaire)
        check_anniversaire.setOnCheckedChangeListener(this)

        // The listener is registered before isChecked is set, so ticking the box here also runs
        // onCheckedChanged, which shows the year row.
        if (fete != null) {
            if (fete!!.annee_anniversaire != null) {
                layout_anniversaire.visibility = View.VISIBLE
                check_anniversaire.isChecked = true
                edit_annee_anniversaire.setText(fete!!.annee_anniversaire!!.toString())
            }
        }
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_valider -> {
                // Converts back from a spinner position to a month number, so position 0 becomes
                // month 1.
                val mois = spinner_mois.selectedItemPosition + 1
                val nom = edit_nom.text.toString()
                // An empty or non-numeric day stays 0, and the range check below rejects it.
                var jour = 0
                try {
                    jour = Integer.parseInt(edit_jour.text.toString())
                } catch (e: NumberFormatException) {
                }
                // Stays null when the box is unticked, which means no anniversary year. -2 marks
                // text that does not parse, such as "19x5".
                var annee_anniversaire: Int? = null
                if (check_anniversaire.isChecked) {
                    // -2 : année saisie invalide
                    annee_anniversaire = try {
                        Integer.parseInt(edit_annee_anniversaire.text.toString())
                    } catch (e: NumberFormatException) {
                        -2
                    }
                }
                // The day must lie between 1 and the month length returned by
                // JourMois.nbre_jour_mois. A day of 0 fails the lower bound.
                if (jour > JourMois.nbre_jour_mois(mois) || jour < 1) {
                    Toast.makeText(
                        activity, "Date incorrect",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (annee_anniversaire != null) if (annee_anniversaire == -2) {
                    Toast.makeText(
                        activity, "Année incorrect",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                var existe = false
                // Another entry counts as a duplicate when its day, month, case-insensitive name
                // and anniversary year all match. The entry being edited is skipped, so saving it
                // unchanged is allowed.
                for (f in dao.fetes) {
                    if (f == fete) continue
                    if (f.jour.jour == jour && f.jour.mois == mois) {
                        if (f.nom.lowercase(Locale.getDefault()) == nom.lowercase(
                                Locale.getDefault()
                            ) && f.annee_anniversaire == annee_anniversaire
                        ) {
                            existe = true
                            break
                        }
                    }
                }
                if (existe) {
                    Toast.makeText(
                        activity, "Cette fête existe déjà.",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // A new entry is kept in fete, so a second confirm from the same instance would
                // update it instead of adding it again.
                if (fete == null) fete = dao.addFetePerso(
                    nom,
                    JourMois.get(jour, mois),
                    annee_anniversaire
                ) else dao.updateFetePerso(fete!!, nom, JourMois.get(jour, mois), annee_anniversaire)
                dialog!!.cancel()
                onUpdate()
            }

            R.id.button_annuler -> dialog!!.cancel()
            // Deleting is done by clearing the favorite flag through setFavori. The event is only
            // posted when there is an entry to clear.
            R.id.button_supprimer -> {
                if (fete != null) {
                    dao.setFavori(fete!!, false)
                    onUpdate()
                }
                dialog!!.cancel()
            }
        }
    }

    /**
     * Unticking only hides the year row and leaves its text in place. onClick reads that text only
     * while the box is ticked.
     */
    override fun onCheckedChanged(v: CompoundButton, etat: Boolean) {
        when (v.id) {
            R.id.check_anniversaire -> layout_anniversaire.visibility =
                if (etat) View.VISIBLE else View.GONE
        }
    }

    /**
     * A sticky post keeps the last event on EventBus, so a subscriber that registers later still
     * receives it.
     */
    fun onUpdate() {
        EventBus.getDefault().postSticky(UpdateFetes())
    }
}
