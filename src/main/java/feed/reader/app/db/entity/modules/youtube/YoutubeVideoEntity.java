package feed.reader.app.db.entity.modules.youtube;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import feed.reader.app.db.entity.modules.ModuleMavEntity;

/**
 * A video of a module page (table youtube_video); kindId is the mav_module row.
 */
@Entity(tableName = "youtube_video",
        foreignKeys = @ForeignKey(entity = ModuleMavEntity.class, parentColumns = "id", childColumns = "kindId", onDelete = ForeignKey.CASCADE),
        indices = @Index("kindId"))
public class YoutubeVideoEntity extends VideoItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int kindId;
}
