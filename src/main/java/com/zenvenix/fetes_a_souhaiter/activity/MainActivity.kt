/*
 * Runs the app's single main screen: a three-page ViewPager (by date, by name, personal entries)
 * driven by bottom buttons, plus an options menu for search, help, contact, rating, preferences
 * and favorites export/import. Dependencies are injected before onCreate's body runs, and onCreate
 * then loads favorites from an internal file, refreshes the database and asks the DAO to load
 * data. Favorites filtering is shared through a sticky FavoriOnly EventBus event that this
 * activity both posts and receives, so the bottom button always mirrors the last posted state.
 * File work that needs storage access goes through InitPermission, whose callbacks depend on
 * permission results being forwarded back to it.
 */
package com.zenvenix.fetes_a_souhaiter.activity

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager

import com.zenvenix.fetes_a_souhaiter.ChargementTermine
import com.zenvenix.fetes_a_souhaiter.FavoriOnly
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.TestReceiver
import com.zenvenix.fetes_a_souhaiter.UpdateDatabase
import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.loadAd
import com.zenvenix.fetes_a_souhaiter.adapter.SectionsPagerAdapter
import com.zenvenix.fetes_a_souhaiter.db.DAO
import com.zenvenix.fetes_a_souhaiter.dialog.AideDialog
import com.zenvenix.fetes_a_souhaiter.dialog.ModifDialog
import com.zenvenix.fetes_a_souhaiter.fonction.ImportFavorisPayant
import com.zenvenix.fetes_a_souhaiter.fonction.InitPermission
import com.zenvenix.fetes_a_souhaiter.fonction.load_favoris
import com.zenvenix.fetes_a_souhaiter.fonction.save_favoris
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentDate
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFete
import com.zenvenix.fetes_a_souhaiter.fragment.FragmentFetesPerso
import com.zenvenix.fetes_a_souhaiter.modele.Fete

import dagger.android.support.DaggerAppCompatActivity

import java.io.File

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : DaggerAppCompatActivity(), ViewPager.OnPageChangeListener, View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Filled in by the Dagger activity base class during super.onCreate, so these fields are
     * usable only after that call.
     */
    @Inject
    protected lateinit var pref: SharedPreferences

    @Inject
    protected lateinit var db: SQLiteDatabase

    @Inject
    protected lateinit var dao: DAO

    // Page précédemment sélectionnée
    private var prec_page_selected = 0

    /**
     * Maps page indexes 0, 1 and 2 to FragmentDate, FragmentFete and FragmentFetesPerso; the casts
     * in fragmentDate(), fragmentNom() and fragmentFetesPerso() depend on that order.
     */
    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    private var menu: Menu? = null

    // Permet de savoir si l'aide doit être affichée au lancement
    private var show_aide: Boolean = false

    // Permet d'initier les permissions
    private var initPermission = InitPermission(this)

    // Fichier des favoris
    private lateinit var file: File

    // Détermine si on affiche seulement les favoris ou non
    private var favori_only = false

    /**
     * Registers with EventBus before the views' listeners are set, so any sticky FavoriOnly or
     * UpdateFetes event already posted is delivered right away on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        // Enregistrement aux évènements
        EventBus.getDefault().register(this)

        // Initialisation du gestionnaire de pages et chargement des vues
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 both
        // stay loaded.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.pager).adapter = sectionsPagerAdapter
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(this)

        findViewById<TextView>(R.id.btnParDates).setOnClickListener(this)
        findViewById<TextView>(R.id.btnParFetes).setOnClickListener(this)
        findViewById<TextView>(R.id.btnMesFetes).setOnClickListener(this)
        findViewById<TextView>(R.id.btnFavoris).setOnClickListener(this)
        findViewById<TextView>(R.id.btnAjouter).setOnClickListener(this)

        // On charge la pub
        loadAd(findViewById<LinearLayout>(R.id.layoutAd))

        // On affiche l'aide au premier lancement
        show_aide = pref.getBoolean("show_aide", true)

        // The preference defaults to true, so help appears whenever the "show_aide" key has never
        // been written.
        if (show_aide)
            AideDialog(this).show()

        // On annule toutes les notifications en cours
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        // Import de l'export des favoris si disponible
        file = File(Environment.getExternalStorageDirectory(), "favoris_fetes_a_souhaiter")
        // Loaded with the flag false here, whereas the menu import passes true; the internal file
        // is read before the database update and the DAO load that follow.
        val internalFile = File(filesDir, "file")
        if (internalFile.exists())
            load_favoris(dao, internalFile, false)

        // Mise à jour de la liste des fêtes
        UpdateDatabase.update(db, this)
        // These run in sequence after the internal file import, so favorites loaded above are
        // already in the DAO when days are updated and data is loaded.
        dao.update_jour_favoris()
        dao.chargement()
        ImportFavorisPayant.run(dao, this)
    }

    // Lancement de l'activité d'export de l'application payante
    fun ouvrirExportPayant(di: DialogInterface, i: Int) {
        // Its signature matches DialogInterface.OnClickListener so it can serve as a dialog button
        // callback; the result comes back to onActivityResult with request code 2, and a missing
        // target activity is only logged.
        val exportIntent = Intent(Intent.ACTION_MAIN)
        exportIntent.setClassName("com.zenvenix.fete_a_souhaiter", "com.zenvenix.fetes_a_souhaiter.activity.ExportActivity")
        try {
            startActivityForResult(exportIntent, 2)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        di.cancel()
    }

    // Lancement de l'activité d'export de l'ancienne version de l'application payante
    fun ouvrirExportPayantAncien(di: DialogInterface, i: Int) {
        // Same as ouvrirExportPayant but targets a different class name inside the same package,
        // also with request code 2.
        val exportIntent = Intent(Intent.ACTION_MAIN)
        exportIntent.setClassName("com.zenvenix.fete_a_souhaiter", "com.zenvenix.fete_a_souhaiter.ExportActivity")
        try {
            startActivityForResult(exportIntent, 2)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        di.cancel()
    }

    /**
     * Priority 1 makes this subscriber receive UpdateFetes before lower-priority main-thread
     * subscribers. If the favorites filter is on but no favorites remain, it posts
     * FavoriOnly(false), which comes back to favori_only() and resets the button.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    fun update(u: UpdateFetes) {
        // Si le filtre des favoris est activé alors que le nombre de favoris = 0
        if (favori_only && dao.nbreFeteFavori() == 0) {
            EventBus.getDefault().postSticky(FavoriOnly(false))
            Toast.makeText(this, "Il n'y a plus de favoris.", Toast.LENGTH_SHORT).show()
        }
        dao.update_jour_favoris()
    }

    /**
     * Sticky, so a newly registered activity picks up the last filter state and paints the
     * favorites button to match.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun favori_only(f: FavoriOnly) {
        favori_only = f.favori_only
        findViewById<TextView>(R.id.btnFavoris).setBackgroundResource(if (favori_only) R.drawable.button_bottom_selected else R.drawable.button_bottom)

    }

    // Affichage d'une fenêtre d'alerte
    fun show_dialog(title: String, message: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(title)
        dialog.setMessage(message)
        // A null listener means the OK button only dismisses the dialog.
        dialog.setNeutralButton("OK", null)
        dialog.show()
    }

    // Appelé quand l'application est destroyed
    override fun onDestroy() {
        // Unregisters first so no event reaches this activity while it is torn down, then sends an
        // explicit broadcast to TestReceiver.
        EventBus.getDefault().unregister(this)
        findViewById<ViewPager>(R.id.pager).removeOnPageChangeListener(this)
        sendBroadcast(Intent(this, TestReceiver::class.java))
        super.onDestroy()
    }

    // Chargement du menu et initialisation de la search view
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is kept so onKeyUp can trigger an action on it later.
        this.menu = menu
        menuInflater.inflate(R.menu.menu, menu)
        val searchView = SearchView(this)
        // The SearchView's inner text field is looked up by the appcompat id to turn the typed
        // text white.
        searchView.findViewById<EditText>(R.id.search_src_text).setTextColor(Color.WHITE)
        searchView.setOnQueryTextListener(this)
        menu.findItem(R.id.rechercher).actionView = searchView
        return true
    }

    // Appui sur le bouton menu
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            menu!!.performIdentifierAction(2000, 0)
            true
        } else super.onKeyUp(keyCode, event)
    }

    // Click dans le menu
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch still falls through to the super call, whose result is returned.
        when (item.itemId) {
            R.id.acheter -> {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvenix.fetes_a_souhaiter_plus"))
                startActivity(intent)
            }
            R.id.aide -> {
                val intent = Intent(this, AideActivity::class.java)
                        .putExtra("url","file:///android_asset/Aide/aide.html")
                startActivity(intent)
            }
            R.id.contacter -> {
                // If the package lookup fails, the version is empty and the mail subject becomes
                // the app name followed by a space.
                var versionName: String = try {
                    packageManager.getPackageInfo(packageName, 0).versionName // Récupération de la version de l'application
                } catch (e: PackageManager.NameNotFoundException) { "" }

                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)} $versionName")
                sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@fetes-app.example"))
                sendIntent.putExtra(Intent.EXTRA_TEXT, "${getString(R.string.android_version)} : ${Build.VERSION.RELEASE}\n")
                sendIntent.type = "text/plain"
                startActivity(Intent.createChooser(sendIntent, "Envoyer un message"))
            }
            R.id.export_favoris -> {
                // The first block runs the export to the external-storage file; the second only
                // reports that export is impossible without permission.
                initPermission.init_rw({
                    if(save_favoris(dao, file))
                        Toast.makeText(this@MainActivity, "Exportation terminée", Toast.LENGTH_LONG).show()
                    else
                        show_dialog("Erreur", "Une erreur s'est produite pendant l'exportation")
                }, {
                    Toast.makeText(this@MainActivity, "Exportation impossible sans permission", Toast.LENGTH_LONG).show()
                })
            }
            R.id.import_favoris -> {
                initPermission.init_rw({
                    // A missing file and a failed read show separate error dialogs.
                    if (file.exists())
                        if(load_favoris(dao, file, true))
                            Toast.makeText(this@MainActivity, "Importation terminée", Toast.LENGTH_LONG).show()
                        else show_dialog("Erreur", "Une erreur s'est produite pendant l'importation")
                    else show_dialog("Erreur", "Aucun fichier \"favoris_fetes_a_souhaiter\" n'a été trouvé dans /sdcard/")
                }, {
                    Toast.makeText(this@MainActivity, "Importation impossible sans permission", Toast.LENGTH_LONG).show()
                })
            }
            R.id.noter -> {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                startActivity(intent)
            }
            R.id.widget -> {
                intent = Intent(this, AideActivity::class.java)
                        .putExtra("url","file:///android_asset/Aide/aide_widget.html")
                startActivity(intent)
            }
            R.id.rechercher -> {
                // Page 1 is the by-name page, where search results are shown.
                findViewById<ViewPager>(R.id.pager).currentItem = 1
            }
            R.id.preferences -> {
                startActivityForResult(Intent(this, Preference_Activity::class.java), 1)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Forwarding lets InitPermission run whichever of its pending callbacks matches the result.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        initPermission.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Retour d'une activité
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Request code 2 is the one used by both ouvrirExport methods; the returned data is read
        // from the external file, which needs storage access.
        if (requestCode == 2) {
            initPermission.init_rw({
                ImportFavorisPayant.onActivityResult(this@MainActivity, dao, resultCode, file)
            }, {
                Toast.makeText(this@MainActivity, "Récupération des favoris impossible sans permission", Toast.LENGTH_LONG).show()
            })
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    // ViewPager.OnPageChangeListener perso

    // Lors du chargement d'une page
    override fun onPageSelected(page: Int) {
        findViewById<TextView>(R.id.btnParDates).setBackgroundResource(if (page == 0) R.drawable.button_bottom_selected else R.drawable.button_bottom)
        findViewById<TextView>(R.id.btnParFetes).setBackgroundResource(if (page == 1) R.drawable.button_bottom_selected else R.drawable.button_bottom)
        findViewById<TextView>(R.id.btnMesFetes).setBackgroundResource(if (page == 2) R.drawable.button_bottom_selected else R.drawable.button_bottom)

        // prec_page_selected starts at 0, so the first switch to page 1 tells page 0 it was hidden
        // and page 1 it is shown; reselecting the current page notifies nobody.
        if (page != prec_page_selected) {
            // Quand une page n'est plus visible
             if (prec_page_selected >= 0)
                 sectionsPagerAdapter.getItem(prec_page_selected).onFragmentSelected(false)
            // Quand une page recommence à être visible
            sectionsPagerAdapter.getItem(page).onFragmentSelected(true)
            prec_page_selected = page
        }
    }

    /**
     * The cast throws a ClassCastException if the adapter's page order no longer matches.
     */
    fun fragmentDate() : FragmentDate {
        return sectionsPagerAdapter.getItem(0) as FragmentDate
    }

    fun fragmentNom() : FragmentFete {
        return sectionsPagerAdapter.getItem(1) as FragmentFete
    }

    fun fragmentFetesPerso(): FragmentFetesPerso {
        return sectionsPagerAdapter.getItem(2) as FragmentFetesPerso
    }

    // Implementation de View.OnClickListener

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnParDates -> findViewById<ViewPager>(R.id.pager).currentItem = 0
            R.id.btnParFetes -> findViewById<ViewPager>(R.id.pager).currentItem = 1
            R.id.btnMesFetes -> findViewById<ViewPager>(R.id.pager).currentItem = 2
            // Example: with the filter off and zero favorites, the toggle turns it on, the count
            // check turns it back off and shows a toast, and nothing is posted. Otherwise the new
            // state is posted as sticky and applied to the button by favori_only().
            R.id.btnFavoris -> {
                favori_only = !favori_only
                if(favori_only && dao.nbreFeteFavori() == 0) {
                    favori_only = false
                    Toast.makeText(this, "Il n'y a pas de favoris.", Toast.LENGTH_SHORT).show()
                }
                else
                    EventBus.getDefault().postSticky(FavoriOnly(favori_only))

            }
            R.id.btnAjouter -> {
                // A null Fete is passed for a new entry.
                show_ModifDialog(null)
            }

        }
    }

    /**
     * The dialog gets the DAO and the entry before being shown under the "dialog_modif" tag.
     */
    fun show_ModifDialog(f: Fete?) {
        val dialog = ModifDialog()
        dialog.init(dao, f)
        dialog.show(supportFragmentManager, "dialog_modif")
    }

    /**
     * Each keystroke switches to the by-name page and filters there; an empty query is passed as
     * null.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        findViewById<ViewPager>(R.id.pager).currentItem = 1
        fragmentNom().rechercher(if (TextUtils.isEmpty(newText)) null else newText)
        return true
    }

    /**
     * Returning true marks the submit as handled by this listener, so SearchView does not run its
     * default search action.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        findViewById<ViewPager>(R.id.pager).currentItem = 1
        fragmentNom().rechercher(if (TextUtils.isEmpty(query)) null else query)
        return true
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chargement_termine(c: ChargementTermine) {
    }
}
