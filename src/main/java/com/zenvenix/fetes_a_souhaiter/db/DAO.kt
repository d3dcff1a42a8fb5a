/*
 * Keeps an in-memory view of the Fete and Favori tables: a fixed 366-slot day array whose per-day
 * lists are filled lazily by updateFetes, plus flat lists of loaded fetes, favourites and personal
 * entries. Days load one at a time through getJour, or all together on the background thread
 * started by chargement, which reports progress and completion as sticky EventBus events. Edits
 * such as setFavori, addFavori, addFetePerso and updateFetePerso change the Favori table and patch
 * the lists to match, re-sorting them or refreshing joursFavoris. The lists are shared between the
 * loading thread and callers, and only updateFetes is synchronized.
 */
package com.zenvenix.fetes_a_souhaiter.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.zenvenix.fetes_a_souhaiter.ChargementTermine
import com.zenvenix.fetes_a_souhaiter.ProgressChargement
import com.zenvenix.fetes_a_souhaiter.UpdateFetes
import com.zenvenix.fetes_a_souhaiter.modele.Fete
import com.zenvenix.fetes_a_souhaiter.modele.JourFetes
import com.zenvenix.fetes_a_souhaiter.modele.JourMois

import java.util.Collections

import org.greenrobot.eventbus.EventBus

class DAO(val db:SQLiteDatabase) {

    /**
     * Slot i holds day i+1, so a 1-based day number d, as stored in the date columns, maps to
     * jours[d - 1].
     */
    val jours:Array<JourFetes> = Array(366,  { i -> JourFetes(JourMois.get(i + 1))})
    val fetes:MutableList<Fete> = ArrayList()
    private val fetesFavoris:MutableList<Fete> = ArrayList()
    private val fetesPerso:MutableList<Fete> = ArrayList()
    /**
     * Null until update_jour_favoris first runs; getJourFavoris and nbreJourFavoris need it set.
     */
    var joursFavoris:Array<JourFetes>? = null
        private set
    /**
     * chargement stays true from the start of chargement() until a full load ends. Clearing
     * running stops the loading thread between days. isCharged turns true only after all 366 days
     * have loaded.
     */
    var chargement:Boolean = false
    public var running:Boolean = false
    public var isCharged:Boolean = false

    fun getMainFetes():Array<String?>
    {
        // Index date-1 holds that day's pos=1 name, and days without such a row stay null. A date
        // outside 1..366 aborts with a RuntimeException.
        val mainFetes:Array<String?> = arrayOfNulls(366)
        val req = db.query("Fete", arrayOf("date", "nom"), "pos=1", null, null, null, null)
        if(req.moveToFirst())
        {
            do {
                val date = req.getInt(0)
                if (date <= 0 || date > 366)
                    throw  RuntimeException("Date non valide (" + date + ")")
                mainFetes[date - 1] = req.getString(1)

            }while(req.moveToNext())

        }
        req.close()
        return mainFetes

    }

    fun getJourFetes(jm:JourMois):JourFetes{
        return jours[jm.j - 1]


    }
    /**
     * Both overloads attach the new Fete to its day and to fetes. This one adds it to fetesFavoris
     * only when flagged; the other always adds it, marked perso, to both the favourite and
     * personal lists.
     */
    fun addFete(jm:JourMois, nom:String, isFavori:Boolean){
        val jf:JourFetes = getJourFetes(jm)
        val f:Fete = Fete(nom, jf, isFavori)
        jf.addFete(f)
        fetes.add(f)
        if(isFavori)
            fetesFavoris.add(f)
    }

    fun addFete(jm:JourMois, nom:String, annee_anniversaire:Int?){

        val jf = getJourFetes(jm)
        val f = Fete(nom, jf, annee_anniversaire).apply { perso = true }

        jf.addFete(f)
        fetes.add(f)
        fetesFavoris.add(f)
        fetesPerso.add(f)
    }


    // Synchronized: chargement's thread and the rows of the date list may load the same day at once.
    @Synchronized public fun updateFetes(j:JourFetes){

        // A non-null list means the day is already loaded. Callers wanting a reload, such as
        // addFavori, set it to null first.
        if(j.fetes != null)
            return

        //Le tableau Fetes de cette instance vient d'être créé
        j.init_list()

        // This day's entries are dropped from the favourite and personal lists before being
        // re-added, so reloading a day leaves no duplicates there.
        var it:MutableListIterator<Fete> = fetesFavoris.listIterator()
        //Suppression des fetes déjà connues
        while(it.hasNext())
            if(j == it.next().jour)
                it.remove()

        it = fetesPerso.listIterator()

        while(it.hasNext())
            if(j == it.next().jour)
                it.remove()

        // First pass: the day's catalogue names in pos order. Each is flagged favourite when
        // Favori holds the same date and name with annee -1.
        val req = db.rawQuery("SELECT nom,EXISTS (SELECT * FROM Favori WHERE date=f.date AND nom=f.nom AND annee=-1) FROM Fete f WHERE date=? ORDER BY pos",
                arrayOf(j.j.toString()))

        if(req.moveToFirst())
            do{
                addFete(j, req.getString(0), req.getInt(1) != 0)
            }while(req.moveToNext())

        req.close()

        // Second pass: this day's Favori rows that are not plain favourites of a catalogue name,
        // meaning rows with a year or with a name absent from Fete on that date. These become
        // personal entries.
        val req2 = db.rawQuery("SELECT nom,annee FROM Favori f WHERE date=? AND (annee<>-1 OR NOT EXISTS (SELECT * FROM Fete WHERE nom=f.nom AND date=f.date))",
                arrayOf(j.j.toString())
        )

        if(req2.moveToFirst()) do{
            var annee:Int? = req2.getInt(1)
            // A stored -1 means no year, so such a row yields a personal entry whose year is null.
            if(annee!! < 0) annee = null
            addFete(j, req2.getString(0), annee)
        }while(req2.moveToNext())

        req2.close()
    }

    fun setFavori(fete: Fete, isFavori: Boolean){
        if(fete.isFavori == isFavori)
            return


        // A personal entry exists only through its Favori row, so unfavouriting it removes it from
        // its day and from all three lists. A catalogue fete just toggles its flag and its place
        // in the sorted fetesFavoris.
        if(fete.isPerso()) {
            if(!isFavori){


                fete.jourFetes!!.fetes!!.remove(fete)
                fetes.remove(fete)
                fetesFavoris.remove(fete)
                fetesPerso.remove(fete)
            }
        }else {
            fete.isFavori = isFavori
            if (isFavori) {
                fetesFavoris.add(fete)
                fetesFavoris.sort()
            } else
                fetesFavoris.remove(fete)
        }

        // The insert always stores annee -1, while the delete matches the entry's own year, or -1
        // when it has none.
        if(isFavori)
            db.execSQL("INSERT INTO Favori VALUES (?,?,?)", arrayOf(fete.jour.j, fete.nom, -1))
        else
            db.execSQL("DELETE FROM Favori WHERE date=? AND nom=? AND annee=?", arrayOf(fete.jour.j, fete.nom, if(fete.annee_anniversaire == null) -1 else fete.annee_anniversaire))

        // The set of days holding favourites may have changed, so joursFavoris is rebuilt before
        // listeners receive the sticky UpdateFetes.
        update_jour_favoris()

        EventBus.getDefault().postSticky(UpdateFetes())
    }

    fun getMainFete(jm:JourMois):String{
        val req = db.query("Fete", arrayOf("nom"), "pos=1 AND date=" + jm.j, null, null, null, null)
        // Returns an empty name when the day has no pos=1 row.
        val nom = if (req.moveToFirst()) req.getString(0) else ""
        req.close()
        return nom
    }

    fun favori_exist(nom:String, jour:Int, annee:Int?):Boolean{
        // A null year is looked up as -1, matching how rows are written.
        val req = db.rawQuery("SELECT EXISTS(SELECT * FROM Favori WHERE nom=? AND date=? AND annee=?)", arrayOf(nom, jour.toString(), (if(annee == null) -1 else annee).toString()))
        val re:Boolean
        if(req.moveToFirst())
            re =  (req.getInt(0) != 0)
        else re = false

        req.close()
        return re
    }

    fun addFavori(nom:String, jour:Int, annee:Int?){
        // The day's fetes, if it is already loaded, are dropped and reloaded so the new favourite
        // appears.
        if(!favori_exist(nom, jour, annee)){
            val values = ContentValues()
            values.put("date", jour)
            values.put("nom", nom)
            values.put("annee", if(annee == null) -1 else annee)

            db.insert("Favori", null, values)

            // jour is 1-based, so day 45 reloads jours[44]. The day's old Fete objects leave fetes
            // first, because updateFetes adds fresh ones and only purges the favourite and
            // personal lists.
            val jf = jours[jour - 1]
            for(f in jf.fetes.orEmpty())
                fetes.remove(f)

            jf.fetes = null

            updateFetes(jf)
        }
    }

    fun update_jour_favoris()
    {
        // Rebuilt from scratch on each call; for example, Favori dates 12, 12 and 40 give
        // [jours[11], jours[39]].
        val req_jours = db.rawQuery("SELECT DISTINCT date FROM Favori ORDER BY date ASC", null)
        var list = ArrayList<JourFetes>()

        if(req_jours.moveToFirst())
        {
            do{
                list.add(jours[req_jours.getInt(0) - 1])
            }while(req_jours.moveToNext())
        }

        joursFavoris = list.toTypedArray()
        req_jours.close()
    }

    fun addFetePerso(nom:String, date:JourMois, annee_anniversaire:Int?):Fete
    {
        // The entry is created already favourite and perso, and stored with annee -1 when it has
        // no year. It is then added to every list and to its day before all lists are re-sorted.
        val f = Fete(nom, getJourFetes(date), true, annee_anniversaire).apply { perso = true }
        db.insert("Favori", null, ContentValues().apply {
            put("date", date.j)
            put("nom", nom)
            put("annee", if(annee_anniversaire == null) -1 else annee_anniversaire)
        })
        fetes.add(f)
        fetesFavoris.add(f)
        fetesPerso.add(f)
        f.jourFetes!!.addFete(f)
        sortFetes()
        return f
    }

    fun updateFetePerso(f:Fete, nom:String, date:JourMois, annee_anniversaire:Int?){
        // The row is matched by the entry's old date, name and year, so this update must run
        // before those fields are overwritten below.
        db.update("Favori", ContentValues().apply { put("date", date.j); put("nom", nom); put("annee", if(annee_anniversaire == null) -1 else annee_anniversaire) }
                , "date=? AND nom=? AND annee=?", arrayOf(f.jour.j.toString(), f.nom, (if(f.annee_anniversaire == null) -1 else f.annee_anniversaire).toString()))

        val new_jour = getJourFetes(date)
        //Si cette nouvelle date est différente de l'ancienne
        if(date != f.jour)
        {
            f.jourFetes!!.fetes!!.remove(f)
            new_jour.addFete(f)
        }
        //Mise à jour des données.
        f.jour = new_jour
        f.nom = nom
        f.annee_anniversaire = annee_anniversaire

        sortFetes() //Trie des fetes (même si rien a changé, cela permet d'avoir l'index à jour !
        update_jour_favoris() //Si on change la date, il faut régénérer les jours favoris
    }

    fun getFetesFavorisJour(jm: JourMois):List<Fete>{
        val req = db.rawQuery("SELECT * FROM Favori WHERE date=? ORDER BY nom", arrayOf(jm.j.toString()))
        val list = ArrayList<Fete>()
        if(req.moveToFirst()){
            do{
                // Columns are read by position as date, name and year. These Fete objects use a
                // new JourFetes instead of a slot of jours and are not added to the shared lists.
                list.add(Fete(req.getString(1), JourFetes(req.getInt(0)), if(req.getInt(2) < 0) null else req.getInt(2)))
            }while(req.moveToNext())
        }
        req.close()
        return list
    }

    fun chargement(){
        running = true
        chargement = true
        // The load runs on its own thread and reaches listeners only through sticky EventBus
        // events, so late subscribers still get the last progress and the completion.
        object:Thread(){
            override fun run() {
                //Mise à jour de la liste des favoris et des fêtes "personnelles"
                var i = 0
                try {
                    do{
                        // Progress is posted before each day: i runs from 0 to 365, giving 0 to 99
                        // percent, and jours[i - 1] then loads days 1 to 366.
                        EventBus.getDefault().postSticky(ProgressChargement(i++ * 100 / 366))
                        updateFetes(jours[i - 1])
                    }while(running && i <= 365)
                    // Stopping early because running was cleared skips sorting and leaves
                    // chargement true and isCharged false.
                    if(i <= 365) return

                    sortFetes()
                    chargement = false
                    isCharged = true
                    EventBus.getDefault().postSticky(ChargementTermine())

                }catch (e:IllegalStateException){
                }
            }
        }.start()
    }

    fun sortFetes(){
        Collections.sort(fetes)
        Collections.sort(fetesFavoris)
        Collections.sort(fetesPerso)
    }

    //////////////////
    // GETTERS
    //////////////////
    fun getJour(i:Int):JourFetes{
        // Here i is 0-based, unlike getJourFetes. The day loads on first access.
        if(jours[i].fetes == null)
            updateFetes(jours[i])
        return jours[i]
    }

    fun getJourFavoris(i:Int):JourFetes{
        return joursFavoris!![i]
    }

    fun getFete(i:Int):Fete{
        return fetes[i]
    }

    fun getFeteFavori(i:Int):Fete{
        return fetesFavoris[i]
    }

    fun getFetePerso(i:Int):Fete{
        return fetesPerso[i]
    }

    fun nbreJour():Int
    {
        return jours.size
    }

    fun nbreJourFavoris():Int{
        return joursFavoris!!.size
    }

    fun nbreFete():Int
    {
        return fetes.size
    }

    fun nbreFeteFavori():Int{
        return fetesFavoris.size
    }

    fun nbreFetePerso():Int{
        return fetesPerso.size
    }

    fun nbreFeteFavoriSQL():Int{
        val req = db.rawQuery("SELECT COUNT(*) FROM Favori", null)
        // Counts Favori rows directly, so it works before the in-memory load has finished.
        val res = if(req.moveToFirst()) req.getInt(0) else 0
        req.close()
        return res
    }

    fun getFetesFavoris():List<Fete>{
        // Before the full load, fetesFavoris is rebuilt directly from Favori, ordered by date then
        // name. An annee of -1 (no year) becomes null.
        if(!isCharged) {
            val req = db.rawQuery("SELECT * FROM Favori ORDER BY date,nom", null)
            fetesFavoris.clear()
            if (req.moveToFirst()) {
                do {
                    fetesFavoris.add(
                        Fete(
                            req.getString(1), JourFetes(
                                JourMois.get(req.getInt(0))
                            ), if(req.getInt(2) < 0) null else req.getInt(2)
                        )
                    )
                }while(req.moveToNext())
            }
            req.close()
        }
        // After the full load this is the live shared list, not a copy.
        return fetesFavoris
    }
}
