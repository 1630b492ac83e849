/*
 * Plain model whose three public string fields become thirdApp table columns.
 */
package cn.calnovo.karaoke.container.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableThirdApp extends BaseModel{

  public String packageName;
  public String versionCode;
  public String channelCode;


}
