package com.zenvenix.fetes_a_souhaiter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.util.TypedValue

import com.zenvenix.fetes_a_souhaiter.modele.Fete

import java.util.Locale

/**
 * Fonctions utilitaires.
 */
/**
 * Convertit une unité dp en unité px.
 */
fun dipToPixels(context: Context, dipValue: Float): Float {
    val metrics = context.resources.displayMetrics
    // The result scales with the screen density, so 1 dp gives 1 px only at density 1.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
}

/**
 * Convertit une unité sp en unité px.
 */
fun spToPixels(context: Context, spValue: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)
}

/**
 * Fonction de chargement de bitmap.
 * @param filepath nom du fichier
 * @param width taille de l'image en sortie
 * @param height taille de l'image en sortie
 * @param resize redimensionner le bitmap chargé à la taille demandée
 * @return image chargée.
 */
fun loadBitmap(filepath: String, width: Int, height: Int, resize: Boolean): Bitmap? {
    val options = BitmapFactory.Options().apply {
        // The first pass reads only the image size and allocates no pixels.
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(filepath, options)

    // Calculate inSampleSize
    options.apply {
        inJustDecodeBounds = false
        // The smaller ratio keeps the decoded image at least as large as requested. E.g. 1000x800
        // for 200x200 gives min(5,4)=4, which decodes to about 250x200.
        inSampleSize = Math.min(outWidth / width, outHeight / height)
        inPurgeable = true
    }

    val bitmap = BitmapFactory.decodeFile(filepath, options)

    return if (resize && bitmap != null) {
        // The exact size ignores aspect ratio. The source bitmap is recycled because only the
        // scaled copy is returned.
        val bitmap_out = Bitmap.createScaledBitmap(bitmap, width, height, false)
        bitmap.recycle()
        bitmap_out
    } else {
        bitmap
    }
}

/**
 * Remplace les caractères accentués par leurs équivalents non accentués.
 */
fun replace(s: String): String {
    // Lowercasing happens first, so only lowercase letters need mapping. Letters not listed, such
    // as ê, ô or ù, are kept as is.
    return s.lowercase(Locale.getDefault())
            .replace('ä', 'a')
            .replace('à', 'a')
            .replace('â', 'a')

            .replace('ç', 'c')

            .replace('è', 'e')
            .replace('é', 'e')
            .replace('ë', 'e')

            .replace('ï', 'i')
            .replace('ì', 'i')
            .replace('í', 'i')
            .replace('î', 'i')

            .replace('ö', 'o')
            .replace('ó', 'o')
            .replace('ò', 'o')
}

/**
 * Retourne une liste des fêtes de la journée courante.
 * @param fetes la liste des fêtes
 * @param separator séparateur inséré entre les fêtes
 * @param exception nom de fête à exclure
 * @return une liste des fêtes avec le séparateur inséré entre les fêtes
 */
fun list_fetes_today(fetes: List<Fete>, separator: String, exception: String): String {
    return list_fetes(fetes.filter {
        // The name comparison is exact and case-sensitive.
        it.jour.isToday() && (it.nom != exception)
    }, separator)
}

/**
 * Retourne une liste des fêtes.
 * @param fetes la liste des fêtes
 * @param separator séparateur inséré entre les fêtes
 * @param exception nom de fête à exclure
 * @return une liste des fêtes avec le séparateur inséré entre les fêtes
 */
fun list_fetes(fetes: List<Fete>, separator: String, exception: String): String {
    return list_fetes(fetes.filter { it.nom != exception }, separator)
}

/**
 * Transforme une liste de fêtes en une chaine.
 * @param fetes la liste des fêtes
 * @param separator séparateur inséré entre les fêtes
 * @return une liste des fêtes avec le séparateur inséré entre les fêtes
 */
fun list_fetes(fetes: List<Fete>, separator: String): String {
    val fetes_string = mutableListOf<String>()
    fetes.mapTo(fetes_string) { it.toString() }
    // Each entry uses Fete.toString(). An empty list gives an empty string.
    return fetes_string.joinToString(separator=separator)
}

/**
 * Affiche la chaine indiqué dans le flux INFO.
 * @param msg le message à afficher
 */
fun logi(msg: Any?) = Log.i("info", msg.toString())
