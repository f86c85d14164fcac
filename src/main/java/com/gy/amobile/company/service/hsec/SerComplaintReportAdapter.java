/*
 * ListView adapter that shows complaint or report records from a list of ComplainBean, switching
 * layout and labels on the isComplaint flag given at construction. getView reuses rows through a
 * ViewHolder and fills the text from the bean. It loads a product image with Universal Image
 * Loader only in report mode. Each row opens a detail screen: ImGoodsDetailActivity with the order
 * id for complaints, or ImReportDetailActivity with the item id for reports. setData swaps the
 * backing list without notifying the list view, so the caller must call notifyDataSetChanged.
 */
package com.gy.amobile.company.service.hsec;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.im.ui.ImGoodsDetailActivity;
import com.gy.amobile.company.im.ui.ImReportDetailActivity;
import com.gy.amobile.company.model.ComplainBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SerComplaintReportAdapter extends BaseAdapter{
    private Context context;
    private List<ComplainBean> list;
    private boolean isComplaint=false;
    private DisplayImageOptions options;
    
    public SerComplaintReportAdapter(Context context,List<ComplainBean> list,boolean isComplaint) {
        this.context=context;
        this.list=list;
        this.isComplaint=isComplaint;
        // One placeholder image covers loading, an empty URL and failure; images are cached both
        // in memory and on disk.
        options = new DisplayImageOptions.Builder() // 异步加载图片的设置
        .showStubImage(R.drawable.im_img_man).showImageForEmptyUri(R.drawable.im_img_man).showImageOnFail(R.drawable.im_img_man).cacheInMemory(true)
        .cacheOnDisc(true).build();
        // Initializes the shared ImageLoader singleton with a default configuration, which
        // displayImage in getView relies on.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its record across setData.
        return position;
    }
    
    public void setData(List<ComplainBean> list){
        this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        final ComplainBean complainBean=list.get(position);
        if (convertView==null) {
            convertView=LayoutInflater.from(context).inflate(R.layout.ser_complaint_report_item, null);
            holder=new ViewHolder();
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // The lookups run on every bind, whether the row is new or reused, so the holder always
        // points at this row's current views.
        holder.imageGood=((ImageView) convertView.findViewById(R.id.imageGood));
        holder.textShopName=((TextView) convertView.findViewById(R.id.textShopName));
        holder.textStatue=((TextView) convertView.findViewById(R.id.textStatue));
        holder.textResouceNo=((TextView) convertView.findViewById(R.id.textResouceNo));
        holder.textPeopleName=((TextView) convertView.findViewById(R.id.textPeopleName));
        holder.textComplaintType=((TextView) convertView.findViewById(R.id.textComplaintType));
        holder.textTime=((TextView) convertView.findViewById(R.id.textTime));
        // Complaint mode hides the image, shows the resource number and limits the name to one
        // line; report mode does the reverse and allows two lines.
        holder.imageGood.setVisibility(isComplaint?View.GONE:View.VISIBLE);
        holder.textResouceNo.setVisibility(isComplaint?View.VISIBLE:View.GONE);
        holder.textShopName.setMaxLines(isComplaint?1:2);
        if (!isComplaint) {
            ImageLoader.getInstance().displayImage(complainBean.getItemUrls(), holder.imageGood,options);
        }
        holder.textShopName.setText(isComplaint?complainBean.getVShopName():complainBean.getItemName());
        holder.textResouceNo.setText(complainBean.getResouceNo());
        holder.textPeopleName.setText(isComplaint?"投  诉  人："+complainBean.getUserName():"举  报  人："+complainBean.getUserName());
        holder.textComplaintType.setText(isComplaint?"投诉类型："+complainBean.getComplainType():"举报类型："+complainBean.getComplainType());
        holder.textTime.setText(complainBean.getComplainTime());
        // Status "1" shows as pending (待处理) and every other value shows as handled (已处理); a null
        // status throws NullPointerException.
        holder.textStatue.setText(complainBean.getStatus().equals("1")?"待处理":"已处理");
        // A new listener is set on each bind, so a recycled row opens the record now at its
        // position, captured through the final complainBean.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isComplaint) {
                    intent=new Intent(context, ImGoodsDetailActivity.class);
                    intent.putExtra("orderId", complainBean.getOrderId());
                }else {
                    intent=new Intent(context, ImReportDetailActivity.class);
                    intent.putExtra("itemId", complainBean.getItemID());
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    
    public class ViewHolder{
        ImageView imageGood;
        TextView textShopName;
        TextView textStatue;
        TextView textResouceNo;
        TextView textPeopleName;
        TextView textComplaintType;
        TextView textTime;
    }
}
