/*
 * Shows subscription plans in a RecyclerView, marking the row whose id equals the selected id and
 * reporting row taps through onPlanClick. updatePlans replaces both the list and the selection and
 * redraws every row. Each view holder remembers the position it was last bound to and looks up the
 * plan at click time, while description and sub-price texts are chosen from fixed resources by
 * plan id.
 */
package com.melvivan.module.device.pikalite.subscription

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvivan.R
import unnamed.PlanItem

/**
 * RecyclerView adapter for PB2 subscription plans.
 */
class Pb2SubscriptionPlanAdapter(
    private val onPlanClick: (PlanItem) -> Unit
) : RecyclerView.Adapter<Pb2SubscriptionPlanAdapter.SubscriptionPlanViewHolder>() {

    /**
     * Holds its own copy of the plans, so changes to the caller's list show only after
     * updatePlans.
     */
    private val plans = mutableListOf<PlanItem>()
    private var selectedPlanId: String? = null

    /**
     * Selection is matched by id, so an id absent from the new list leaves no row marked; the full
     * redraw covers list and selection changing together.
     */
    fun updatePlans(plans: List<PlanItem>, selectedPlanId: String?) {
        this.plans.clear()
        this.plans.addAll(plans)
        this.selectedPlanId = selectedPlanId
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionPlanViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pb2_subscription_plan, parent, false)
        return SubscriptionPlanViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubscriptionPlanViewHolder, position: Int) {
        val plan = plans[position]
        holder.bind(position, plan, plan.id == selectedPlanId)
    }

    inner class SubscriptionPlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays NO_POSITION until the first bind, so taps before that are ignored.
         */
        private var boundPosition: Int = RecyclerView.NO_POSITION
        private val planNameTv: TextView = itemView.findViewById(R.id.tv_plan_name)
        private val priceTv: TextView = itemView.findViewById(R.id.tv_plan_price)
        private val descTv: TextView = itemView.findViewById(R.id.tv_plan_desc)
        private val subPriceTv: TextView = itemView.findViewById(R.id.tv_plan_sub_price)
        private val checkIcon: ImageView = itemView.findViewById(R.id.iv_plan_check)

        init {
            itemView.setOnClickListener {
                if (boundPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Looks up the plan from the position of the last bind when the tap happens.
                onPlanClick(plans[boundPosition])
            }
        }

        /**
         * From the plan only the name and displayPrice are used; the description and sub-price
         * strings come from the plan id via the lookups below.
         */
        fun bind(position: Int, plan: PlanItem, selected: Boolean) {
            boundPosition = position
            planNameTv.text = itemView.context.getString(plan.nameRes)
            priceTv.text = plan.displayPrice
            descTv.text = itemView.context.getString(getDescRes(plan.id))
            subPriceTv.text = itemView.context.getString(getSubPriceRes(plan.id))
            itemView.setBackgroundResource(
                if (selected) {
                    R.drawable.bg_pb2_subscription_plan_selected
                } else {
                    R.drawable.bg_pb2_subscription_plan_normal
                }
            )
            checkIcon.setImageResource(
                if (selected) {
                    R.drawable.ic_pb2_plan_selected
                } else {
                    R.drawable.ic_pb2_plan_unselected
                }
            )
        }

        /**
         * Ids other than the three built-in ones fall back to the monthly description.
         */
        private fun getDescRes(planId: String): Int = when (planId) {
            "pb2-pro-monthly" -> R.string.pb2_subscription_desc_monthly
            "pb2-pro-quarterly" -> R.string.pb2_subscription_desc_quarterly
            "pb2-pro-yearly" -> R.string.pb2_subscription_desc_yearly
            else -> R.string.pb2_subscription_desc_monthly
        }

        /**
         * Ids other than the three built-in ones fall back to the monthly sub-price text.
         */
        private fun getSubPriceRes(planId: String): Int = when (planId) {
            "pb2-pro-monthly" -> R.string.pb2_subscription_sub_price_monthly
            "pb2-pro-quarterly" -> R.string.pb2_subscription_sub_price_quarterly
            "pb2-pro-yearly" -> R.string.pb2_subscription_sub_price_yearly
            else -> R.string.pb2_subscription_sub_price_monthly
        }
    }
}
