/*
 * A dialog that pins itself to the bottom edge lists text labels, marks the row at selectedIndex
 * and, on a tap, passes the matching entry of codes to the listener and closes. The caller chains
 * setNames, setCodes, setSelectedIndex and setOnItemClickListener on newInstance() before showing
 * it. Rows read names, codes, selectedIndex and listener straight from the fragment, so the values
 * present when a row is bound or tapped are the ones used.
 */
package com.elrorel.smarthome.ui.heat_pump

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrorel.smarthome.R

class LabelSelectFragment : DialogFragment() {
    companion object {
        fun newInstance(): LabelSelectFragment {
            return LabelSelectFragment()
        }
    }


    /**
     * Holds the adapter built in onViewCreated.
     */
    private var adapter: RecyclerView.Adapter<IconSelectViewHolder>? = null

    /**
     * Must be set through setNames before the list is shown; getItemCount reads it. A dialog
     * recreated from saved state has it unset and closes itself in onCreate.
     */
    private lateinit var names: List<String>
    /**
     * Read with the same position as names, but only when a row is tapped. It needs an entry for
     * every name, and if it is never set the first tap throws.
     */
    private lateinit var codes: List<Int>

    /**
     * Position of the row whose flag is shown. The default 0 marks the first row, and a value
     * outside the list marks none.
     */
    private var selectedIndex = 0


    /**
     * Receives the codes entry for the tapped row, not its position. When it is null, a tap only
     * closes the dialog.
     */
    private var listener: ((iconType: Int) -> Unit)? = null

    /**
     * Each setter returns the fragment, so the calls can be chained after newInstance().
     */
    fun setNames(names: List<String>) = this.apply {
        this.names = names
    }
    fun setCodes(codes: List<Int>) = this.apply {
        this.codes = codes
    }
    fun setSelectedIndex(selectedIndex: Int) = this.apply {
        this.selectedIndex = selectedIndex
    }

    fun setOnItemClickListener(listener: (iconType: Int) -> Unit) = this.apply {
        this.listener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated from saved state, the setters' values and the listener are gone, so the dialog
        // is closed instead of listing nothing it could act on.
        if (!::names.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.dialog_select_function_icon, container, false)
        // dialog is null when the fragment is not shown as a dialog, and the window styling is
        // then skipped. The transparent background and zero decor padding let the inflated layout
        // reach the window edges.
        dialog?.also { dialog ->
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.decorView?.setPadding(0, 0, 0, 0)
            // The attributes are changed in place and then assigned back, so the window applies
            // the bottom gravity, full width and content-fitted height.
            window?.attributes = window?.attributes?.also { windowAttas ->
                windowAttas.gravity = Gravity.BOTTOM
                windowAttas.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowAttas.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }


        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.also { view1 ->
            val recyclerView = view1.findViewById<RecyclerView>(R.id.select_menu_list)!!

            // The row count comes from names, which is set before showing and not changed
            // afterwards.
            recyclerView.setHasFixedSize(true)
            val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = manager

            val adapter = object : RecyclerView.Adapter<IconSelectViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): IconSelectViewHolder {
                    return IconSelectViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_function_icon, parent, false)
                    )
                }

                override fun onBindViewHolder(holder: IconSelectViewHolder, position: Int) {
                    holder.bind(position)
                }

                override fun getItemCount(): Int {
                    return names.size
                }
            }
            this.adapter = adapter

            recyclerView.adapter = adapter



        }
    }


    /**
     * An inner class, so bind can read the outer fragment's names, codes, selectedIndex and
     * listener.
     */
    inner class IconSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvInfo = itemView.findViewById<TextView>(R.id.info)!!
        private val imageView = itemView.findViewById<ImageView>(R.id.img)!!
        private val flagView = itemView.findViewById<ImageView>(R.id.flag)!!

        fun bind(position: Int) {
            tvInfo.text = names[position]
            // The icon is always hidden, so a row shows only its text and, on the selected row,
            // the flag.
            imageView.visibility = View.GONE
            flagView.visibility = if (position == selectedIndex) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The listener is called before dismiss, so it runs while the dialog is still
            // attached.
            itemView.setOnClickListener {
                listener?.invoke(codes[position])
                this@LabelSelectFragment.dismiss()
            }
        }
    }



}
