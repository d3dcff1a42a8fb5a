/*
 * Lets the user browse storage and pick an image, which is then saved as widget_perso.png.
 * setCurrentFile rebuilds the shared files list and the parallel images and download arrays, sets
 * a fresh adapter and starts a new ThreadLoad. As rows are first drawn, the adapter gives them
 * placeholder icons and flags image rows. The thread scans the flags, decodes thumbnails and posts
 * them to the UI thread, and onScroll moves its scan to the first visible row. onCreateDialog must
 * set listView before onActivityCreated opens the first directory.
 */
package com.zenvenix.fetes_a_souhaiter.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.loadBitmap
import java.io.File
import java.io.IOException
import java.util.Locale

@Suppress("DEPRECATION")
class DialogFileExplorer : DialogFragment(), AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * These placeholder icons are taken once in onCreate and shared by every row, so
     * setCurrentFile never recycles them.
     */
    private var bitmap_folder: Bitmap? = null
    private var bitmap_parent_folder: Bitmap? = null
    private var bitmap_file: Bitmap? = null

    private var current_file: File? = null
    /**
     * Index i in files matches images[i] and download[i]. When hasParent is true, files[0] is the
     * parent directory.
     */
    private val files: ArrayList<File> = ArrayList()

    private var images: Array<Bitmap?>? = null
    /**
     * true means row i is an image that has been displayed and still needs its thumbnail. The
     * adapter sets the flag and ThreadLoad clears it.
     */
    private var download: BooleanArray? = null

    private var listView: ListView? = null
    private var hasParent: Boolean = false

    var onSelectImageListener: OnSelectImageListener? = null
    /**
     * Each listing gets a new loader, and setCurrentFile stops the previous one first.
     */
    internal var threadLoad: ThreadLoad? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bitmap_folder = (ResourcesCompat.getDrawable(resources,R.drawable.folder,null) as BitmapDrawable).bitmap

        bitmap_parent_folder = (ResourcesCompat.getDrawable(resources, R.drawable.parent_folder,null) as BitmapDrawable).bitmap

        bitmap_file = (ResourcesCompat.getDrawable(resources, R.drawable.file,null) as BitmapDrawable).bitmap
    }

    override fun onDestroy() {
        threadLoad?.running = false
        super.onDestroy()
    }

    fun setCurrentFile(file: File) {
        // The old loader is stopped before the arrays are replaced. It keeps references to the old
        // arrays, and its running checks stop it from posting into the new list.
        threadLoad?.running = false

        // Decoded thumbnails from the previous listing are recycled. The shared placeholders are
        // skipped because later rows still use them.
        if (images != null) {
            for (bitmap in images!!) {
                if (bitmap !== null)
                    if (bitmap != bitmap_file && bitmap != bitmap_folder && bitmap != bitmap_parent_folder)
                        bitmap.recycle()
            }
        }

        current_file = file
        val listed = file.listFiles()
        files.clear()

        // Putting the parent first makes it row 0. For /storage/emulated/0, row 0 is
        // /storage/emulated.
        if (file.parentFile != null) {
            files.add(file.parentFile!!)
            hasParent = true
        } else
            hasParent = false

        // Only at the external storage root is /storage/extSdCard added, when it exists, right
        // after the parent.
        if (file.absolutePath == Environment.getExternalStorageDirectory().absolutePath) {
            if (File("/storage/extSdCard").exists())
                files.add(File("/storage/extSdCard"))
        }

        if (listed != null) {
            for (child in listed) {
                // The extension is the text after the last dot, lowercased. "Photo.JPG" gives
                // "jpg" and passes. "README" gives "readme", which matches no extension, so only a
                // directory with that name would be listed.
                val extension = (child.name.substring(child.name.lastIndexOf('.') + 1)).lowercase(Locale.getDefault())
                if (child.isDirectory || extension == "jpg" || extension == "jpeg" || extension == "png" || extension == "bmp")
                        files.add(child)
            }
        }

        // The arrays are sized after the list is complete so their indices line up with files.
        images = arrayOfNulls(files.size)
        download = BooleanArray(files.size)

        listView!!.adapter = MyAdapter(context!!)

        // The thread gets an array copy of the list, so clearing files later does not change what
        // it iterates.
        threadLoad = ThreadLoad((files.toTypedArray<File>()), images!!, download!!)
        threadLoad!!.start()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = activity!!.layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_file_explorer, null)

        listView = view.findViewById(R.id.list)

        return AlertDialog.Builder(activity)
                .setTitle("S\uFFFDlectionnez une image")
                .setNegativeButton("Annuler") { dialog, which -> dialog.cancel() }
                .setView(view)
                .create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Browsing starts at the external storage root.
        setCurrentFile(Environment.getExternalStorageDirectory())

        listView!!.onItemClickListener = this
        listView!!.setOnScrollListener(this)
    }

    inner class MyAdapter(context: Context) : BaseAdapter() {
        internal var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return files.size
        }

        override fun getItem(position: Int): File {
            return files[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView

            val tag: ViewTag?
            val file = getItem(position)

            // A recycled row reuses its ViewTag, so findViewById runs only when a row is first
            // inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.item_file, null)
                tag = ViewTag()

                tag.txt_nom = view!!.findViewById(R.id.txt_nom)
                tag.imageView = view.findViewById(R.id.image)

                view.tag = tag
            } else {
                tag = view.tag as ViewTag
            }

            tag.txt_nom!!.text = file.name

            // A row's icon is chosen only the first time it is drawn. Row 0 with a parent gets the
            // parent icon even though it is a directory. Only non-directory rows are flagged, so
            // thumbnails load only for rows that have been shown.
            if (images!![position] == null) {
                if (hasParent && position == 0) {
                    images!![position] = bitmap_parent_folder
                } else if (file.isDirectory) {
                    images!![position] = bitmap_folder
                } else {
                    download!![position] = true
                    images!![position] = bitmap_file
                }
            }

            tag.imageView!!.setImageBitmap(images!![position])

            return view
        }

        private inner class ViewTag {
            internal var txt_nom: TextView? = null
            internal var imageView: ImageView? = null
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val file = files[position]

        if (file.isDirectory) {
            setCurrentFile(file)
        } else {
            // A file that does not decode is not chosen.
            val bitmap = loadBitmap(file.absolutePath, 400, 200, true) ?: return

            // MODE_PRIVATE replaces any earlier widget_perso.png in the app's private files
            // directory. PNG is lossless, so quality 100 has no effect.
            try {
                val fileOutputStream = activity!!.openFileOutput("widget_perso.png", Context.MODE_PRIVATE)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // Nothing was saved, so the dialog stays open and nothing is reported.
                bitmap.recycle()
                return
            }

            // The listener is called only after the file has been written and the dialog has been
            // cancelled.
            bitmap.recycle()

            dialog!!.cancel()
            
            onSelectImageListener?.onSelectImage()
        }
    }

    interface OnSelectImageListener {
        fun onSelectImage()
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Scrolling makes the loader continue from the first visible row, so rows on screen get
        // their thumbnails first.
        threadLoad?.current_position = firstVisibleItem
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Do nothing
    }

    inner class ThreadLoad internal constructor(private var files: Array<File>, private var images: Array<Bitmap?>, private var download: BooleanArray) : Thread() {
        var running = true
        var current_position: Int = 0

        override fun run() {
            while (running) {
                // Each pass restarts at row 0. If the user scrolls to row 40 mid-pass, that pass
                // finishes rows 40 and up, and earlier flagged rows wait for the next pass.
                current_position = 0

                while (current_position < files.size) {
                    // Captured because onScroll can change current_position at any time, and the
                    // flag, the file and the UI runnable must all use the same row.
                    val position = current_position
                    // The flag is cleared before decoding so a row is decoded only once. If
                    // decoding returns null, the placeholder stays, because the adapter only flags
                    // rows whose image is still null.
                    if (download[position]) {
                        download[position] = false

                        val file = files[position]
                        val bitmap = loadBitmap(file.absolutePath, 50, 50, false)

                        if (bitmap != null && running) {
                            this@DialogFileExplorer.activity!!.runOnUiThread {
                                // running is checked again on the UI thread because setCurrentFile
                                // may stop this loader between posting and running. In that case
                                // the bitmap is not stored.
                                if (running) {
                                    images[position] = bitmap

                                    (listView!!.adapter as BaseAdapter).notifyDataSetChanged()
                                }
                            }
                        }
                    }

                    current_position++
                }

                try {
                    // Waiting 500 ms between passes lets rows flagged by later drawing be picked
                    // up on the next pass.
                    sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
