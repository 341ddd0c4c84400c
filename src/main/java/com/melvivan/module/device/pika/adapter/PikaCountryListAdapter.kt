/*
 * Lists country names from CountryLimit entries and turns taps into a country index looked up by
 * name. findCountryIndexByLetter finds the first country whose name's pinyin starts with a given
 * letter, and addCountries only appends, so the list grows with each call.
 */
package com.melvivan.module.device.pika.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvivan.R
import com.melvivan.api.retrofit.model.CountryLimit
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pika.utils.PikaUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PinyinChars

class PikaCountryListAdapter : RecyclerView.Adapter<PikaCountryListAdapter.PikaCountryListViewHolder>() {
    private val countries = ArrayList<CountryLimit>()
    private var listener: OnCountrySelectedListener? = null

    override fun getItemCount() = countries.size

    /**
     * Scans in list order and returns the first match, or -1 when no name starts with that letter;
     * the comparison is exact, so letter case must match the pinyin output.
     */
    fun findCountryIndexByLetter(letter: String): Int {
        countries.forEach{
            val prefix = PinyinChars.toPinyin(it.name, "").subSequence(0,1)
            if (prefix==letter){
                return countries.indexOf(it)
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: PikaCountryListViewHolder, position: Int) {
        val limit = countries[position]
        holder.bind(limit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PikaCountryListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pika_country_list, parent, false)
        return PikaCountryListViewHolder(view)
    }

    fun addCountries(countries: ArrayList<CountryLimit>) {
        // Appends without clearing, so calling twice with the same data shows each country twice.
        this.countries.addAll(countries)
        notifyDataSetChanged()
    }

    fun setOnCountrySelectedListener(listener: OnCountrySelectedListener) {
        this.listener = listener
    }

    interface OnCountrySelectedListener {
        fun onCountrySelected(position: Int, item: CountryLimit)
    }

    inner class PikaCountryListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView

        init {
            nameText = itemView.findViewById(R.id.tv_country)
            itemView.setOnClickListener {
                val limit = countries[adapterPosition]
                // Rows with isIndex set report no selection when tapped.
                if (limit.isIndex) return@setOnClickListener
                // The index comes from PikaUtils by name. The item tapped is reported
                // with it after the lookup.
                CoroutineScope(Dispatchers.Main).launch {
                    // Runs on Dispatchers.Main, so both the lookup and the listener call happen on
                    // the main thread.
                    val countryIndex = PikaUtils.getIndexByCountryName(ElnetroApp.appContext, limit.name)
                    listener?.onCountrySelected(countryIndex, limit)
                }
            }
        }

        fun bind(limit: CountryLimit) {
            nameText.text = limit.name
        }
    }
}
