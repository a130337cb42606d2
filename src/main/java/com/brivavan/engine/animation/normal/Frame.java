/*
 * Holds one animation frame decoded from a binary stream: parallel per-module arrays for
 * placement, transform and transparency, optional frame-wide rotation, scale and transparency when
 * the owning ActionGroup enables free rotation, and the frame's collision rectangles. read must
 * run before painting or any collision query, because it allocates every array those methods
 * index. All the paint and paintFrame overloads funnel into the seven-argument paintFrame. The
 * wrappers default to the screen centre, no extra rotation and unit scale, and the filter variants
 * wrap the call in additive blending. The collision helpers return either the stored areas or
 * clones shifted by an offset, leaving the stored ones unchanged.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.brivavan.engine.Global;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

/*
 * 模块内的一帧
 * 包含位置、旋转等信息
 */
public class Frame {
    /**
     * Every per-module array here and below has the length of the module count read in read, and
     * index i refers to the same placed module in each of them.
     */
    public short[] locx, locy;  //模块库帧Module的坐标
    public byte[] rotate;       //模块库帧Module的旋转
    /**
     * Filled only when free rotation is enabled; otherwise these entries stay zero.
     */
    public int[] moduleFreeRotate, moduleFreeRotateRefX, moduleFreeRotateRefY, moduleScaleFefX, moduleScaleFefY;//自由旋转,模块帧缩放参考,模块帧缩放参考X,Y
    /**
     * In fixed-rotation mode read sets these to 1, so multiplying by them in paintFrame has no
     * effect.
     */
    public float[] moduleTransparency, moduleScaleX, moduleScaleY;//模块帧透明度,xy缩放
    public Module[] modules;     //该帧引用的所有Module
    private ActionGroup datas;     //所属的动作组
    public int frameScaleRefX, frameScaleRefY;   //新的缩放参考点
    public int id;//动画的帧id
    /**
     * These defaults of 1 remain in fixed-rotation mode, because read only overwrites them when
     * free rotation is enabled.
     */
    public float transparency = 1f, frameScaleX = 1f, frameScaleY = 1f; //所有模块帧的透明度倍率，xy缩放倍率
    public CollisionArea[] collides;    //碰撞区域
    /**
     * rotateAngle is in degrees, as the 0.017453292 factor (pi/180) in paintFrame shows;
     * rotateRefX and rotateRefY are read but not used by paintFrame.
     */
    public int rotateAngle, rotateRefX, rotateRefY; //动画帧旋转值，自由旋转中心点
    public int buffOffx, buffOffy;//buff偏移坐标

    public Frame(ActionGroup datas) {
        this.datas = datas;
    }

    /**
     * The stream order is: an optional header when free rotation is on (three shorts, three
     * floats, two shorts), then a short module count, one record per module, a byte collision
     * count, and five shorts per area. Any exception is printed and swallowed, so a short stream
     * leaves later entries at their defaults.
     */
    protected void read(int id, DataInputStream din, ActionGroup datas) {
        this.id = id;
        this.datas = datas;
        try {
            if (datas.enableFreeRotate) {
                rotateAngle = din.readShort();

                rotateRefX = din.readShort();

                rotateRefY = din.readShort();

                transparency = din.readFloat();

                frameScaleX = din.readFloat();

                frameScaleY = din.readFloat();

                frameScaleRefX = din.readShort();

                frameScaleRefY = din.readShort();
            }
            // All arrays are allocated from this one count before the loop, which keeps them equal
            // in length.
            int sum = din.readShort();
            locx = new short[sum];

            locy = new short[sum];

            rotate = new byte[sum];
            moduleFreeRotate = new int[sum];
            moduleFreeRotateRefX = new int[sum];
            moduleFreeRotateRefY = new int[sum];
            moduleTransparency = new float[sum];
            moduleScaleX = new float[sum];
            moduleScaleY = new float[sum];
            moduleScaleFefX = new int[sum];
            moduleScaleFefY = new int[sum];
            modules = new Module[sum];
            for (int i = 0; i < sum; i++) {
                int mid = din.readShort();
                // mid indexes the group's shared module library, so several frames can hold the
                // same Module object.
                Module m = datas.modules[mid];
                locx[i] = din.readShort();
                locy[i] = din.readShort();

                // Free-rotation records carry a full transform per module; fixed records carry
                // only one byte code.
                if (datas.enableFreeRotate) {
                    moduleFreeRotate[i] = din.readShort();
                    moduleFreeRotateRefX[i] = din.readShort();
                    moduleFreeRotateRefY[i] = din.readShort();
                    moduleTransparency[i] = din.readFloat();
                    moduleScaleX[i] = din.readFloat();
                    moduleScaleY[i] = din.readFloat();
                    moduleScaleFefX[i] = din.readShort();
                    moduleScaleFefY[i] = din.readShort();
                } else {
                    // This code selects one of the eight cases in the switch in paintFrame.
                    rotate[i] = din.readByte();

                    moduleTransparency[i] = 1f;
                    moduleScaleX[i] = 1f;
                    moduleScaleY[i] = 1f;
                }


                modules[i] = m;
            }
            // The count is a signed byte, so at most 127 areas can be read.
            int colliSum = din.readByte();
            collides = new CollisionArea[colliSum];
            for (int i = 0; i < colliSum; i++) {
                CollisionArea colli = new CollisionArea();
                colli.type = din.readShort();
                colli.x = din.readShort();
                colli.y = din.readShort();
                colli.width = din.readShort();
                colli.height = din.readShort();
                collides[i] = colli;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*以屏幕中心进行绘制*/
    public void paint(Graphics g) {
        // Draws centred on the screen, with no extra rotation and unit scale.
        paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2, false);
    }

    /*根据标志位以屏幕中心进行绘制带颜色过滤*/
    public void paint(Graphics g, boolean filter) {
        if (filter) {
            // SRC_ALPHA/ONE blending adds the frame's colour onto what is already drawn. Standard
            // SRC_ALPHA/ONE_MINUS_SRC_ALPHA blending is restored right after.
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2, false);
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2, false);
        }
    }

    /*以屏幕中心进行绘制*/
    public void paintFrame(Graphics g) {
        paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2, false);
    }

    /*以屏幕中心进行绘制，并根据标志位判断是否是中心点对齐旋转模式*/
    public void paintFrame(Graphics g, boolean centerRotate) {
        paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2, centerRotate);
    }

    /*以(offx,offy)进行绘制*/
    public void paintFrame(Graphics g, float offx, float offy) {
        paintFrame(g, offx, offy, false);
    }

    /*以碰撞区域中点加(offx,offy)进行绘制*/
    public void paintFrame(Graphics g, CollisionArea ca, float offx, float offy) {
        // Anchors the frame at the area's centre plus the offset.
        paintFrame(g, ca.centerX() + offx, ca.centerY() + offy, false);
    }

    /*以(offx,offy)为中心进行绘制带颜色过滤*/
    public void paint(Graphics g, float offx, float offy, boolean filter) {
        if (filter) {
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            paintFrame(g, offx, offy, false);
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            paintFrame(g, offx, offy, false);
        }
    }

    /*以(offx,offy)进行绘制，并根据标志位判断是否是中心点对齐旋转模式*/
    public void paintFrame(Graphics g, float offx, float offy, boolean centerRotate) {
        // Passes zero extra rotation and a scale of 1 on both axes.
        paintFrame(g, offx, offy, 0, centerRotate, 1, 1);
    }

    /*
      offx,offy整个帧的偏移量
      playerRotate整个帧的旋转值
      centerRotate是否是中心点对齐旋转模式
      scale帧图像缩放倍率
      */
    public void paintFrame(Graphics g, float offx, float offy, float playerRotate, boolean centerRotate, float scaleX, float scaleY) {
        // Modules are drawn in array order, so later entries are drawn over earlier ones.
        for (int i = 0; i < modules.length; i++) {
            Module m = modules[i];
            if (m.visible) {

                // The additive blend applies to this module only; it is reset after its draw.
                if (m.colorFilter) {
                    g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                }
                // The caller's scale multiplies the frame's own scale; for example, frameScaleX 2
                // with scaleX 0.5 draws at 1.
                float frameScaleX = this.frameScaleX * scaleX;
                float frameScaleY = this.frameScaleY * scaleY;
                if (datas.enableFreeRotate) {
                    // Transparency becomes the alpha while the current rgb is kept. Afterwards the
                    // colour is reset to opaque white rather than to the previous colour.
                    if (moduleTransparency[i] != 1f)
                        g.setColor(g.r, g.g, g.b, moduleTransparency[i]);
                    // Centre-rotate mode swings each module's centre around the frame origin by
                    // the frame and caller angles. Example: locx 30, locy -10 and a 20x20 module
                    // give centre (40, 0). With rotateAngle 90, beta is -pi/2, so newX = 0 - 10 =
                    // -10 and newY = -40 - 10 = -50.
                    if (centerRotate) {
                        float moduleCenterX = locx[i] + (m.width) / 2;
                        float moduleCenterY = locy[i] + (m.height) / 2;
                        double len = Math.sqrt(moduleCenterX * moduleCenterX + moduleCenterY * moduleCenterY);
                        // The radius is scaled by frameScaleX only, for both axes.
                        len *= frameScaleX;
                        double alpha = Math.atan2(moduleCenterY, moduleCenterX);

                        // 角度转弧度
                        double beta = alpha - (rotateAngle + playerRotate) * 0.017453292F;
                        float newX = (float) (Math.cos(beta) * len) - (m.width) / 2;
                        float newY = (float) (Math.sin(beta) * len) - (m.height) / 2;

                        // The draw origin is the module centre, so scaling and the module's own
                        // rotation happen about that centre. The angle works out to playerRotate -
                        // rotateAngle - moduleFreeRotate[i].
                        g.draw(m.textureRegion, offx + newX, offy + newY,
                                m.width / 2, m.height / 2, m.width, m.height,
                                frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i],
                                -(-playerRotate + rotateAngle + moduleFreeRotate[i]));
                    } else {
                        // Here positions stay at their stored offsets, and each module only turns
                        // about its own centre.
                        g.draw(m.textureRegion, offx + locx[i], offy + locy[i],
                                m.width / 2, m.height / 2,
                                m.width, m.height,
                                frameScaleX * moduleScaleX[i], frameScaleY * moduleScaleY[i],
                                -(rotateAngle + playerRotate + moduleFreeRotate[i]));
                    }
                    if (moduleTransparency[i] != 1f)
                        g.setColor(1f, 1f, 1f, 1f);
                } else {
                    // Fixed mode uses only the frame angle and frame scale; playerRotate and the
                    // per-module scale are ignored.
                    int rotateAngle = this.rotateAngle;
                    // Each case shifts the position, uses origin 0,0 (case 0 uses the half size),
                    // mirrors by negating scaleX where needed, and adds 0, 90, 180 or 270 degrees.
                    // Codes outside 0 to 7 draw nothing.
                    switch (rotate[i]) {
                        case 0:
                            g.draw(m.textureRegion,
                                    offx + locx[i],
                                    offy + locy[i], m.halfW, m.halfH,
                                    m.width,
                                    m.height, frameScaleX, frameScaleY,
                                    rotateAngle);
                            break;
                        case 1:

                            g.draw(m.textureRegion, offx + locx[i],
                                    (locy[i] + offy) - m.height, 0, 0, m.width,
                                    m.height, -frameScaleX, frameScaleY,
                                    rotateAngle + 180);
                            break;
                        case 2:
                            g.draw(m.textureRegion, offx + (locx[i])
                                            + m.width, offy + locy[i], 0, 0,
                                    m.width, m.height,-frameScaleX, frameScaleY,
                                    rotateAngle);
                            break;
                        case 3:
                            g.draw(m.textureRegion, offx + (locx[i])
                                            + m.width,
                                    (locy[i] + offy) - m.height, 0, 0,
                                    m.width, m.height, frameScaleX, frameScaleY,
                                    rotateAngle + 180);
                            break;
                        case 4:
                            g.draw(m.textureRegion, offx + (locx[i])
                                            + m.height,
                                    (locy[i] + offy) - m.height, 0, 0,
                                    m.width, m.height, -frameScaleX, frameScaleY,
                                    rotateAngle + 90);
                            break;
                        case 5:
                            g.draw(m.textureRegion, offx + locx[i],
                                    (locy[i] + offy) - m.height, 0, 0, m.width,
                                    m.height, frameScaleX, frameScaleY,
                                    rotateAngle + 270);
                            break;
                        case 6:
                            g.draw(m.textureRegion, offx + (locx[i])
                                            + m.height,
                                    (locy[i] + offy) + m.width - m.height, 0,
                                    0, m.width, m.height, frameScaleX, frameScaleY,
                                    rotateAngle + 90);
                            break;
                        case 7:
                            g.draw(m.textureRegion, offx + locx[i],
                                    (locy[i] + offy) + m.width - m.height, 0,
                                    0, m.width, m.height, -frameScaleX, frameScaleY,
                                    rotateAngle + 270);
                            break;
                    }
                }
                // Restores standard alpha blending after an additive module.
                if (m.colorFilter) {
                    g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                }
            }
        }
    }

    /**
     * Computes the bounding box of the unscaled, unrotated layout. Codes 4 and above swap width
     * and height, matching the quarter-turn cases in paintFrame.
     */
    public Rectangle getRectangle() {
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        int maxx = Integer.MIN_VALUE;
        int maxy = Integer.MIN_VALUE;
        for (int i = 0; i < modules.length; i++) {
            Module m = modules[i];
            byte r = rotate[i];
            minx = Math.min(locx[i], minx);
            miny = Math.min(locy[i], miny);
            maxx = Math.max(locx[i] + (r < 4 ? m.width : m.height), maxx);
            maxy = Math.max(locy[i] + (r < 4 ? m.height : m.width), maxy);
        }
        return new Rectangle(minx, miny, maxx - minx, maxy - miny);
    }

    public CollisionArea getCollisionArea(int id) {
        // Returns the stored object itself, not a copy, so changes affect the frame.
        return collides[id];
    }

    public CollisionArea[] getCollisionAreas() {
        return collides;
    }

    public CollisionArea[] getCollisionAreas(int start, int end) {
        // The range is inclusive: start 2 and end 4 give three areas, from indices 2, 3 and 4.
        CollisionArea[] area = new CollisionArea[end - start + 1];
        for (int i = start; i < area.length + start; i++) {
            area[i - start] = collides[i];
        }
        return area;
    }

    /*根据类型获取碰撞区域数组*/
    public CollisionArea[] getCollisionAreas(int type) {
        // Two passes, first counting and then filling, so the result is exactly sized and keeps
        // the stored order. If no area matches, the array is empty.
        int sum = 0;
        for (int i = 0; i < collides.length; i++) {
            if (collides[i].type == type) {
                sum++;
            }
        }
        CollisionArea[] area = new CollisionArea[sum];
        sum = 0;
        for (int i = 0; i < collides.length; i++) {
            if (collides[i].type == type) {
                area[sum] = collides[i];
                sum++;
            }
        }
        return area;
    }

    /*重算出一组以（offx，offy）为参考点的重组后的碰撞区域*/
    public static CollisionArea[] reformCollisionAreas(CollisionArea[] area, int offx, int offy) {
        // Each area is cloned before x and y are shifted, so the input array's areas keep their
        // positions.
        CollisionArea[] newArea = new CollisionArea[area.length];
        for (int i = 0; i < area.length; i++) {
            newArea[i] = area[i].clone();
            newArea[i].x += offx;
            newArea[i].y += offy;
        }
        return newArea;
    }

    /*重算出一个以（offx，offy）为参考点的重组后的碰撞区域*/
    public static CollisionArea reformCollisionArea(CollisionArea area, int offx, int offy) {
        CollisionArea newArea = area.clone();
        newArea.x += offx;
        newArea.y += offy;
        return newArea;
    }

    /*重算出一组以（offx，offy）为参考点的重组后的碰撞区域*/
    public CollisionArea[] getReformedCollisionAreas(int offx, int offy) {
        // The same shift as reformCollisionAreas, applied to all of this frame's areas.
        CollisionArea[] area = getCollisionAreas();
        CollisionArea[] newArea = new CollisionArea[area.length];
        for (int i = 0; i < area.length; i++) {
            newArea[i] = area[i].clone();
            newArea[i].x += offx;
            newArea[i].y += offy;
        }
        return newArea;
    }

    /*重算出一组以（offx，offy）为参考点的重组后的碰撞区域*/
    public CollisionArea[] getReformedCollisionAreas(int start, int end, int offx, int offy) {
        // The same shift, applied to the inclusive start..end range.
        CollisionArea[] area = getCollisionAreas(start, end);
        CollisionArea[] newArea = new CollisionArea[area.length];
        for (int i = 0; i < area.length; i++) {
            newArea[i] = area[i].clone();
            newArea[i].x += offx;
            newArea[i].y += offy;
        }
        return newArea;
    }

    /*重算出一个以（offx，offy）为参考点的重组后的碰撞区域*/
    public CollisionArea getReformedCollisionArea(int id, int offx, int offy) {
        // Clones the single area with index id and shifts it, leaving the stored area unchanged.
        CollisionArea area = getCollisionArea(id);
        CollisionArea newArea = area.clone();
        newArea.x += offx;
        newArea.y += offy;
        return newArea;
    }
}
