/*
 * Row of table mav_module; the unique uniqueId index allows each channel or playlist only once.
 * Deleting a row cascades to the youtube_video rows whose kindId points to it.
 */
package feed.reader.app.db.entity.modules;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A page of a video module (table mav_module), e.g. one YouTube channel or playlist of
 * sub-module "sub_module_youtube"; uniqueId is the YouTube id, isChannel 1 for a channel.
 */
@Entity(tableName = "mav_module", indices = @Index(value = "uniqueId", unique = true))
public class ModuleMavEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String subModuleId;
    public String uniqueId;
    public String title;
    public String url;
    public String layout;
    public String orderBy;
    public int orderNum;
    public int isChannel;
}
