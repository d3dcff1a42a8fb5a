/*
 * Edits the widget's look with a live preview: a left list of parameters, a right panel that
 * switches between a choice list, a colour picker or seek bars, and a WidgetView that redraws
 * after each change. onActivityCreated builds the parameter objects and loads WidgetParameter from
 * the injected preferences. It then calls select_type_widget before select_parameter(0), because
 * select_parameter indexes into the parameters array that select_type_widget builds. The
 * parameters array and the parameter_selected index are shared by the list adapters and by the
 * colour and seek-bar listeners, which cast the selected entry and write its new value into
 * widgetParameter. Image choices and image adjustments are saved through saveImage.
 */
package com.zenvenix.fetes_a_souhaiter.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.zenvenix.colorpicker.ColorPickerView
import com.zenvenix.colorpicker.OnColorChangeListener
import com.zenvenix.fetes_a_souhaiter.R
import com.zenvenix.fetes_a_souhaiter.WidgetParameter
import com.zenvenix.fetes_a_souhaiter.activity.WidgetActivity
import com.zenvenix.fetes_a_souhaiter.dialog.BuyDialog
import com.zenvenix.fetes_a_souhaiter.view.WidgetView

import dagger.android.support.DaggerFragment

import java.io.File
import java.io.IOException

import javax.inject.Inject

class FragmentWidget : DaggerFragment(), OnColorChangeListener, SeekBar.OnSeekBarChangeListener {
    lateinit var widgetParameter: WidgetParameter
    private lateinit var listView: ListView
    private lateinit var colorView: ColorPickerView
    private lateinit var txt_nom_list:TextView

    /**
     * Rebuilt by select_type_widget for the chosen widget type; its order is the row order in
     * listView and the index space of parameter_selected.
     */
    private lateinit var parameters: Array<Parameter>
    private lateinit var parameter_type: Parameter
    private lateinit var parameter_changer_image: Parameter
    private lateinit var parameter_color1: ColorParameter
    private lateinit var parameter_color2: ColorParameter
    private lateinit var parameter_color_main: ColorParameter
    private lateinit var parameter_color_favoris: ColorParameter
    private lateinit var parameter_text_size: SeekParameter
    private lateinit var parameter_transparence: SeekParameter
    private lateinit var parameter_modif_image: Parameter
    /**
     * Today's name and other feasts for the preview; only onActivityCreated reads them, so they
     * take effect only if set before it runs, and they may still be null.
     */
    var nom_today: String?= null
    var favoris_today: String? = null
    /**
     * Index into parameters of the row whose editor is showing; -1 until select_parameter(0) runs
     * at the end of onActivityCreated.
     */
    private var parameter_selected:Int = -1
    internal lateinit var widgetView: WidgetView
    @Inject
    protected lateinit var pref: SharedPreferences
    @Inject
    protected lateinit var widgetActivity: WidgetActivity

    internal lateinit var listView_widget: ListView
    /**
     * Eight preview bitmaps loaded lazily by charger_image and index-aligned with
     * files_image_widget; the last slot is the user's custom image and is replaced by
     * WidgetImageSelectListener.
     */
    internal var widget_images: Array<Bitmap>? = null
    private var files_image_widget: Array<String>? = null

    private lateinit var layout_color_seek: ViewGroup
    private lateinit var layout_list: ViewGroup
    private lateinit var layout_seek: ViewGroup
    private lateinit var seekBar:SeekBar
    private lateinit var txt_seek:TextView
    private lateinit var layout_seek2: ViewGroup
    private lateinit var seekBar2:SeekBar
    private lateinit var txt_seek2:TextView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_widget, container, false)
        widgetView = view.findViewById(R.id.widgetView)
        listView = view.findViewById(R.id.list)
        colorView = view.findViewById(R.id.colorView)
        listView_widget = view.findViewById(R.id.list_widget)

        layout_color_seek = view.findViewById(R.id.layout_color_seek)
        layout_list = view.findViewById(R.id.layout_list)
        txt_nom_list = view.findViewById(R.id.txt_nom_list)

        layout_seek = view.findViewById(R.id.layout_seek)
        seekBar = view.findViewById(R.id.seek_parameter)
        txt_seek = view.findViewById(R.id.txt_seek)

        layout_seek2 = view.findViewById(R.id.layout_seek2)
        txt_seek2 = view.findViewById(R.id.txt_seek2)
        seekBar2 = view.findViewById(R.id.seek_parameter2)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parameter_type = Parameter("Type de Widget")
        parameter_changer_image = Parameter("Changer d'image")

        // The label is left empty because select_type_widget sets it to the solid-colour or
        // gradient-top wording, depending on the type. The getters read widgetParameter only when
        // called, so these objects can be built before widgetParameter is assigned below.
        parameter_color1 = object : ColorParameter(""){
            override fun getColor(): Int {
                return widgetParameter.color1
            }

            override fun setColor(color: Int){
                widgetParameter.color1 = color
            }
        }
        parameter_color2 = object : ColorParameter("Couleur bas du dégradé"){
            override fun getColor(): Int {
                return widgetParameter.color2
            }

            override fun setColor(color: Int){
                widgetParameter.color2 = color
            }
        }

        parameter_color_main = object : ColorParameter("Couleur nom du jour"){
            override fun getColor(): Int {
                return widgetParameter.color_main
            }

            override fun setColor(color: Int){
                widgetParameter.color_main = color
            }
        }
        parameter_color_favoris = object : ColorParameter("Couleur autres fêtes"){
            override fun getColor(): Int {
                return widgetParameter.color_favoris
            }

            override fun setColor(color: Int){
                widgetParameter.color_favoris = color
            }
        }
        // Maps progress to a text size of 16 plus a quarter point per step: progress 0 gives 16,
        // 40 gives 26 and 100 gives 41.
        parameter_text_size = object : SeekParameter("Taille du texte"){
            override fun getValeur(valeur: Int): Float {
                return 16+valeur*25/100f
            }
        }
        // Progress is used unchanged as the transparency percentage, and its label gets a trailing
        // percent sign.
        parameter_transparence = object:SeekParameter("Transparence"){
            override fun getStringValeur(valeur: Float): String {
                return valeur.toString()+"%"
            }

            override fun getValeur(valeur: Int): Float {
                return valeur.toFloat()
            }
        }
        parameter_modif_image = Parameter("Améliorer l'image")

        // Must come before the setParameter call and the seek-bar setup below, which read this
        // object.
        widgetParameter = WidgetParameter(pref)
        widgetView.setParameter(widgetParameter, true)
        widgetView.setValeur(nom_today, favoris_today)

        colorView.setOnColorChangeListener(this)

        // Inverse of the text-size mapping above: a stored size of 26 gives (26-16)*100/25 = 40.
        parameter_text_size.valeur = ((widgetParameter.textSize-16)*100/25f).toInt()
        parameter_transparence.valeur = widgetParameter.transparence

        seekBar.setOnSeekBarChangeListener(this)
        seekBar2.setOnSeekBarChangeListener(this)

        // Builds the parameters array and MyAdapter first; select_parameter(0) then opens the
        // widget-type list, which is always the first entry.
        select_type_widget(widgetParameter.type)
        select_parameter(0)

    }

    /**
     * The colour picker is shown only while a ColorParameter is selected, so the cast holds for
     * user changes. The second setParameter argument is true only for the two background colours
     * and false for the text colours.
     */
    override fun onColorChange(color: Int) {
        (parameters[parameter_selected] as ColorParameter).setColor(color)
        (listView.adapter as BaseAdapter).notifyDataSetChanged()
        widgetView.setParameter(widgetParameter, parameters[parameter_selected]===parameter_color1 || parameters[parameter_selected]===parameter_color2)
    }

    /**
     * Shows the editor for entry n: the type or image choice list, the colour picker loaded with
     * the current colour, the single seek bar for a SeekParameter, or both seek bars for the image
     * adjustment. Setting seekBar.progress here fires onProgressChanged with fromUser false, which
     * that method ignores.
     */
    fun select_parameter(n:Int){
        parameter_selected = n

        if(parameters[n]===parameter_type || parameters[n]===parameter_changer_image) {
            layout_color_seek.visibility = View.INVISIBLE
            layout_list.visibility = View.VISIBLE



            if(parameters[n]===parameter_type){
                listView_widget.adapter = TypeWidgetAdapter(widgetActivity)
                txt_nom_list.text = "Arrière plan du Widget : "
            }else {
                // Bitmaps are loaded only the first time the image list is opened, and they are
                // kept until onDestroy.
                if(widget_images==null){
                    charger_image()
                }
                if(widget_images!= null){
                    listView_widget.adapter = WidgetImageAdapter(widgetActivity)
                }
                txt_nom_list.text = "Choisissez une image : "
            }
        }else {
            layout_list.visibility = View.INVISIBLE
            layout_color_seek.visibility = View.VISIBLE
            if (parameters[n] is ColorParameter) {
                layout_seek.visibility = View.INVISIBLE
                colorView.visibility = View.VISIBLE

                colorView.setColor((parameters[n] as ColorParameter).getColor())
            } else if (parameters[n] is SeekParameter) {
                colorView.visibility = View.INVISIBLE
                layout_seek.visibility = View.VISIBLE
                layout_seek2.visibility = View.GONE

                val parameter = parameters[n] as SeekParameter

                seekBar.progress = parameter.valeur
                txt_seek.text = parameter.nom


            } else if(parameters[n]===parameter_modif_image){
                colorView.visibility = View.INVISIBLE
                layout_seek.visibility = View.VISIBLE
                layout_seek2.visibility = View.VISIBLE

                txt_seek.text = "Saturation"
                txt_seek2.text = "Luminosité"

                // Maps the -100..100 adjustment onto progress with (value+100)/2, so -40 becomes
                // 30; onProgressChanged reverses it with (progress-50)*2, which gives -40 again.
                // Odd values lose a point: 15 becomes 57 and reads back as 14.
                seekBar.progress = (widgetParameter.image_saturation+100)/2
                seekBar2.progress = (widgetParameter.image_luminosite+100)/2

                // Positive values get an explicit plus, negative ones already carry their minus
                // and zero is shown bare, e.g. "Saturation : +20%".
                txt_seek.text = "Saturation : "+(if(widgetParameter.image_saturation>0) "+" else "")+widgetParameter.image_saturation+"%"
                txt_seek2.text = "Luminosité : "+(if(widgetParameter.image_luminosite>0) "+" else "")+widgetParameter.image_luminosite+"%"
            }
        }


        (listView.adapter as BaseAdapter).notifyDataSetChanged()

    }

    /**
     * Stores the type, redraws the preview and rebuilds the parameter list. The type entry comes
     * first. Type 0 adds one background colour, type 1 adds the top and bottom gradient colours,
     * and type 2 adds image choice and image adjustment. Every type ends with the two text
     * colours, text size and transparency, giving 6 entries for type 0 and 7 for types 1 and 2.
     * parameter_selected is not reset here, so both callers follow this with select_parameter.
     */
    fun select_type_widget(type:Int){
        widgetParameter.type = type
        widgetView.setParameter(widgetParameter,true)

        val parameters = ArrayList<Parameter>()
        parameters.add(parameter_type)

        when(type){
            0 -> {
                parameter_color1.nom = "Couleur d'arrière plan"
                parameters.add(parameter_color1)
            }
            1 -> {
                parameter_color1.nom = "Couleur haut du dégradé"
                parameters.add(parameter_color1)
                parameters.add(parameter_color2)
            }
            2 -> {parameters.add(parameter_changer_image)
                parameters.add(parameter_modif_image)
            }
        }

        parameters.add(parameter_color_main)
        parameters.add(parameter_color_favoris)
        parameters.add(parameter_text_size)
        parameters.add(parameter_transparence)
        // A fresh MyAdapter makes listView show the new entries.
        this.parameters = parameters.toTypedArray()
        listView.adapter = MyAdapter(widgetActivity)
    }

    /**
     * Builds eight names, widget1.png to widget7.png plus "perso", decodes the first seven from
     * the Widget asset folder, and fills the eighth slot with the custom image. A failed asset
     * open is printed and then bitmap!! throws, as it also does when decoding returns null, so
     * every asset has to exist and decode.
     */
    fun charger_image(){
        val assetManager = activity!!.assets
        files_image_widget = (1..7).map {"widget$it.png"}.toTypedArray()+arrayOf("perso")
        val images = Array(7) {
            var bitmap: Bitmap? = null
            try {
                // get input stream
                val ims = assetManager.open("Widget/"+files_image_widget!![it])
                // load image as Bitmap
                bitmap = BitmapFactory.decodeStream(ims)

                // close input stream
                ims.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            bitmap!!
        }

        // The custom slot uses widget_perso.png from the app's private files directory when it
        // exists; otherwise widget_default is rendered into a 150x75 bitmap, so the list always
        // has eight entries.
        val file = File(activity!!.filesDir, "widget_perso.png")
        val bitmap_perso: Bitmap
        if (file.exists()) {
            bitmap_perso = BitmapFactory.decodeFile(activity!!.getFileStreamPath("widget_perso.png").path)
        }else{
            bitmap_perso = Bitmap.createBitmap(150, 75, Bitmap.Config.ARGB_8888)
            val drawable = ResourcesCompat.getDrawable(resources,R.drawable.widget_default, null)
            drawable!!.setBounds(0, 0, bitmap_perso.width, bitmap_perso.height)
            drawable.draw(Canvas(bitmap_perso))
        }
        widget_images = images+bitmap_perso
        // Posts the refresh through runOnUiThread and notifies whichever adapter listView_widget
        // holds at that moment.
        activity!!.runOnUiThread { (listView_widget.adapter as BaseAdapter).notifyDataSetChanged() }
    }

    /**
     * Takes a name from files_image_widget, such as "widget3.png" or "perso". It resets both
     * adjustments to 0 so the new image starts unmodified, then saves the choice and redraws the
     * preview background.
     */
    fun select_image(image:String){
        widgetParameter.image = image
        widgetParameter.image_saturation = 0
        widgetParameter.image_luminosite = 0
        widgetParameter.saveImage(activity!!)
        widgetView.update_background()
    }

    /**
     * Shared by both seek bars. Programmatic progress changes from select_parameter arrive with
     * fromUser false and are skipped, so opening an editor never writes values back.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if(!fromUser)
            return
        if(parameters[parameter_selected] is SeekParameter) {
            val parameter = parameters[parameter_selected] as SeekParameter

            // Keeping the progress in the parameter lets select_parameter restore the bar the next
            // time this entry is opened.
            parameter.valeur = progress
            txt_seek.text = parameter.nom

            // Writes the converted value into the matching widgetParameter field; transparency is
            // truncated to an Int.
            when(parameter){
                parameter_text_size -> widgetParameter.textSize = parameter.valeur_float
                parameter_transparence -> widgetParameter.transparence = parameter.valeur_float.toInt()
            }


            // false, because only text size or transparency changed, not a background colour.
            widgetView.setParameter(widgetParameter, false)

            (listView.adapter as BaseAdapter).notifyDataSetChanged()
        }else if(parameters[parameter_selected]===parameter_modif_image) {
            // Both bars are visible in this mode, so the bar id decides which adjustment changes:
            // progress 80 gives +60 and 20 gives -60. Nothing is saved or redrawn here; that waits
            // for onStopTrackingTouch.
            when (seekBar.id) {
                R.id.seek_parameter -> {
                    widgetParameter.image_saturation = (progress - 50) * 2
                    txt_seek.text =
                        "Saturation : " + (if (widgetParameter.image_saturation > 0) "+" else "") + widgetParameter.image_saturation + "%"
                }
                R.id.seek_parameter2 -> {
                    widgetParameter.image_luminosite = (progress - 50) * 2
                    txt_seek2.text =
                        "Luminosité : " + (if (widgetParameter.image_luminosite > 0) "+" else "") + widgetParameter.image_luminosite + "%"
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Saves the image adjustment and redraws the background once, when the finger leaves the bar,
     * rather than on every progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if(parameters[parameter_selected]===parameter_modif_image) {
            widgetParameter.saveImage(activity!!)
            widgetView.update_background()
        }
        }


    /**
     * Frees the cached preview bitmaps before the fragment goes away.
     */
    override fun onDestroy() {
        widget_images?.forEach {
            it.recycle()
        }

        super.onDestroy()
    }

    /**
     * Rows of listView, one per entry of parameters: a radio button labelled with the entry name
     * and checked for parameter_selected, plus a colour swatch for ColorParameter entries.
     */
    inner class MyAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater
        override fun getCount(): Int {
            return parameters.size
        }

        override fun getItem(position: Int): Parameter {
            return parameters[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val viewTag: ViewTag
            val item = getItem(position)
            if (convertView == null) {
                // initialisation de la vue
                convertView = inflater.inflate(R.layout.item_widget_parameter, null)

                viewTag = ViewTag()
                viewTag.radioBtn = convertView.findViewById(R.id.radioBtn)
                // Created once per inflated row, it reads the position from the button's tag at
                // click time, so a recycled row still selects the entry it now shows. Clicking the
                // row that is already selected does nothing.
                val onClickListener = OnClickListener { v ->
                    if (v.tag != null) {
                        val selected = v.tag as Int
                        if (selected != parameter_selected) {
                            select_parameter(selected)
                            this@MyAdapter.notifyDataSetChanged()
                        }
                    }
                }
                viewTag.radioBtn.setOnClickListener(onClickListener)
                viewTag.colorView = convertView.findViewById(R.id.colorView)

                convertView.tag = viewTag
            } else {
                // initialisation de viewTag
                viewTag = convertView.tag as ViewTag
            }

            viewTag.radioBtn.text = item.nom
            if(item is ColorParameter){
                // Radius 10 on all four corners (eight values, an x and a y radius per corner),
                // filled with the parameter's current colour.
                val fill = ShapeDrawable(RoundRectShape(floatArrayOf(10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f),null,null))
                fill.paint!!.color = item.getColor()
                val outline = ShapeDrawable(RoundRectShape(floatArrayOf(10f, 10f, 10f, 10f, 10f, 10f, 10f, 10f),null,null))
                // Drawn as a 3px black outline layered over the filled swatch.
                outline.paint!!.color = Color.BLACK
                outline.paint!!.style = Paint.Style.STROKE
                outline.paint!!.strokeWidth = 3f
                val shape = LayerDrawable(arrayOf<Drawable>(fill,outline))
                viewTag.colorView.setBackgroundDrawable(shape)
                viewTag.colorView.visibility = View.VISIBLE
            }else{
                viewTag.colorView.visibility = View.INVISIBLE
            }
            // Set again on every bind so that a recycled row's click handler points at this
            // position.
            viewTag.radioBtn.tag = position
            viewTag.radioBtn.isChecked = position == parameter_selected
            return convertView
        }

        private inner class ViewTag{
            internal lateinit var radioBtn:RadioButton
            internal lateinit var colorView:View
        }

        init {
            inflater = LayoutInflater.from(context)
        }

    }

    /**
     * Rows of listView_widget for the eight cached bitmaps; each radio button is tagged with its
     * file name and checked when that name equals widgetParameter.image. It is only built once
     * charger_image has filled widget_images.
     */
    inner class WidgetImageAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater
        private val assetManager: AssetManager
        override fun getCount(): Int {
            return widget_images!!.size
        }

        override fun getItem(position: Int): Bitmap {
            return widget_images!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val viewTag: ViewTag


            if (convertView == null) {
                // initialisation de la vue
                convertView = inflater.inflate(R.layout.item_widget_image, null)

                viewTag = ViewTag()
                viewTag.imageView = convertView.findViewById(R.id.image)
                viewTag.txt_choisir = convertView.findViewById(R.id.txt_choisir)
                viewTag.radioBtn = convertView.findViewById(R.id.radioBtn)
                // Choosing the current image again is ignored; otherwise select_image saves the
                // new one and the list is redrawn to move the check mark.
                viewTag.radioBtn.setOnClickListener(OnClickListener { v ->
                    if (v.tag != null) {
                        val image = v.tag as String
                        if (image != widgetParameter.image) {
                            select_image(image)
                            this@WidgetImageAdapter.notifyDataSetChanged()
                        }
                    }
                })
                // The link on the custom slot only opens a purchase dialog here.
                viewTag.txt_choisir.setOnClickListener {
                    BuyDialog(activity!!, "La possibilité d'ajouter ses propres images ou photos en arrière plan du Widget est réservée à la version payante de l'application.")
                }
                convertView.tag = viewTag
            } else {
                // initialisation de viewTag
                viewTag = convertView.tag as ViewTag
            }

            // files_image_widget and widget_images share indices, so position picks both the name
            // and the bitmap.
            val image_name = files_image_widget!![position]

            viewTag.radioBtn.tag = image_name
            viewTag.txt_choisir.tag = image_name
            viewTag.radioBtn.isChecked = image_name == widgetParameter.image

            viewTag.imageView.setImageBitmap(getItem(position))

            // Only the last row, the custom slot, shows the link: with 8 images, positions 0 to 6
            // hide it and position 7 shows it.
            viewTag.txt_choisir.visibility = if(position<count-1) View.GONE else View.VISIBLE
            return convertView
        }

        private inner class ViewTag{
            internal lateinit var radioBtn:RadioButton
            internal lateinit var imageView:ImageView
            internal lateinit var txt_choisir: TextView
        }

        init {
            inflater = LayoutInflater.from(context)
            assetManager = resources.assets
        }
    }

    /**
     * Three fixed rows for widget types 0, 1 and 2, each with a WidgetView preview built from the
     * current settings and that row's type, drawn with empty texts.
     */
    inner class TypeWidgetAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater
        override fun getCount(): Int {
            return 3
        }

        override fun getItem(position: Int): Int {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val viewTag: ViewTag

            if (convertView == null) {
                // initialisation de la vue
                convertView = inflater.inflate(R.layout.item_widget_type, null)

                viewTag = ViewTag()
                viewTag.radioBtn = convertView.findViewById(R.id.radioBtn)
                viewTag.widgetView = convertView.findViewById(R.id.widgetView)
                viewTag.widgetView.setValeur("", "")
                // Changing the type rebuilds the parameter list. The editor then always moves to
                // index 1: the background colour for types 0 and 1, or the image choice for type
                // 2, which swaps listView_widget over to the image list.
                viewTag.radioBtn.setOnClickListener({ v ->
                    if (v.tag != null) {
                        val type = v.tag as Int
                        if (type != widgetParameter.type) {
                            select_type_widget(type)
                            this@TypeWidgetAdapter.notifyDataSetChanged()
                        }
                        select_parameter(1)
                        (listView_widget.adapter as BaseAdapter).notifyDataSetChanged()

                    }
                })
                convertView.tag = viewTag
            } else{
                viewTag = convertView.tag as ViewTag
            }
            // getCount returns 3, so position only runs from 0 to 2 and parameter is always set
            // before the non-null assertion.
            var parameter: WidgetParameter? = null

            when (position) {
                0 -> {
                    viewTag.radioBtn.text = "Couleur unie"
                    parameter = WidgetParameter(0,widgetParameter)
                }
                1 -> {
                    viewTag.radioBtn.text = "Dégradé de couleur"
                    parameter = WidgetParameter(1,widgetParameter)
                }
                2 -> {
                    viewTag.radioBtn.text = "Image"
                    parameter = WidgetParameter(2,widgetParameter)
                }

            }
            viewTag.widgetView.setParameter(parameter!!, true)
            viewTag.radioBtn.tag = position
            // The check mark follows the stored type, not the row last clicked.
            viewTag.radioBtn.isChecked = position == widgetParameter.type
            return convertView
        }

        private inner class ViewTag{
            internal lateinit var radioBtn:RadioButton
            internal lateinit var widgetView:WidgetView
        }

        init {
            inflater = LayoutInflater.from(context)
        }
    }

}
