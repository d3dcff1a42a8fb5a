package com.zenvenix.fetes_a_souhaiter.fonction

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.widget.Toast
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import java.io.File

/**
 * Récupération des favoris de l'application payante : run propose l'export de l'autre
 * application, onActivityResult importe le fichier qu'elle a écrit.
 */
object ImportFavorisPayant {
    fun run(dao: DAO, activity: Activity) {
        // Only offered while no favourite exists and the paid app is installed.
        if (dao.nbreFeteFavoriSQL() > 0) return
        try {
            activity.packageManager.getPackageInfo("com.zenvenix.fete_a_souhaiter", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        val main = activity as MainActivity
        AlertDialog.Builder(activity)
            .setTitle("Favoris")
            .setMessage("Voulez-vous récupérer les favoris de l'application payante ?")
            .setPositiveButton("Oui", main::ouvrirExportPayant)
            .setNeutralButton("Ancienne version", main::ouvrirExportPayantAncien)
            .setNegativeButton("Non", null)
            .show()
    }

    fun onActivityResult(activity: MainActivity, dao: DAO, resultCode: Int, file: File) {
        if (resultCode != Activity.RESULT_OK) return
        if (load_favoris(dao, file, true))
            Toast.makeText(activity, "Importation terminée", Toast.LENGTH_LONG).show()
        else activity.show_dialog("Erreur", "Une erreur s'est produite pendant l'importation")
    }
}
