/*
 * Adds a SHAuth key text box to the add/edit server screen and keeps the layout fitting. After
 * init and after resize, reflowAndComputeLabels places the box under the address field, moves the
 * name and address fields up or the buttons down to make room, uses spare space above Done, and
 * stores new y values for the two field labels. The ModifyConstant hooks read those values while
 * the screen draws. The box's text comes from the ServerData custom tag when it is created and is
 * written back at the start of onAdd.
 */
package dev.sylavex.shauth.client.mixin;

import dev.sylavex.shauth.client.util.ServerInfoCustomAccessor;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ManageServerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(ManageServerScreen.class)
@SuppressWarnings("all")
public abstract class ManageServerScreenMixin {

    /**
     * One box per screen instance; later reflows only reposition it, so typed text survives a
     * resize.
     */
    @Unique private EditBox shauthField;

    @Unique private static final int LABEL_GAP = 12;
    @Unique private static final int INPUT_GAP = 12;
    @Unique private static final int INPUT_WIDTH = 200;
    @Unique private static final int INPUT_HEIGHT = 20;

    @Unique private static final int MIN_TOP_Y = 12;
    @Unique private static final int MIN_GAP_BELOW_RESOURCE = 2;

    /**
     * These start equal to the literals 53 and 94 that the hooks below replace, so drawing is
     * unchanged until the first reflow.
     */
    @Unique private int computedServerNameLabelY = 53;
    @Unique private int computedAddressLabelY = 94;

    @Unique
    private void reflowAndComputeLabels(ManageServerScreen screen) {
        ManageServerScreenAccessor acc = (ManageServerScreenAccessor) screen;
        EditBox serverNameField = acc.getNameEdit();
        EditBox addressField = acc.getIpEdit();
        ServerData srv = acc.getServerData();

        // Without these the layout cannot be computed, so the screen is left as is and no key box
        // is created.
        if (serverNameField == null || addressField == null || srv == null) return;

        int serverNameY = serverNameField.getY();
        int addressY = addressField.getY();
        int addressH = addressField.getHeight();

        // Example with height 240, name field at y 66, address at y 106 with height 20: label 138,
        // input 150, input bottom 170.
        int labelY = addressY + addressH + LABEL_GAP;
        int inputY = labelY + INPUT_GAP;
        int inputBottom = inputY + INPUT_HEIGHT;

        int resourceBase = screen.height / 4 + 72;
        int doneBaseline = screen.height / 4 + 96 + 18;
        int cancelBaseline = screen.height / 4 + 120 + 18;

        // The resource row is at 240/4+72=132, giving overlap 170+2-132=40; the name field can
        // rise 66-12=54, so all 40 goes to shiftUp and shiftDown stays 0.
        int overlap = (inputBottom + MIN_GAP_BELOW_RESOURCE) - resourceBase;

        int shiftUp = 0;
        int shiftDown = 0;
        if (overlap > 0) {
            int maxShiftUp = Math.max(0, serverNameY - MIN_TOP_Y);
            shiftUp = Math.min(overlap, maxShiftUp);
            // Whatever cannot be taken by moving up is later pushed onto the three buttons.
            shiftDown = Math.max(0, overlap - shiftUp);
        }

        if (shiftUp > 0) {
            serverNameField.setY(serverNameY - shiftUp);
            addressField.setY(addressY - shiftUp);
            labelY -= shiftUp;
            inputY -= shiftUp;
        }

        int centerX = screen.width / 2;
        int inputX = centerX - (INPUT_WIDTH / 2);

        if (shauthField == null) {
            shauthField = new EditBox(screen.getFont(), inputX, inputY, INPUT_WIDTH, INPUT_HEIGHT, Component.literal("SHAuth Key"));
            shauthField.setMaxLength(256);
            // setHint is tried first; where that method is missing at runtime, the suggestion text
            // is shown instead.
            try {
                shauthField.setHint(Component.literal("Leave empty if not required"));
            } catch (NoSuchMethodError ignored) {
                shauthField.setSuggestion("Leave empty if not required");
            }
            // A null tag shows as an empty box.
            String key = ((ServerInfoCustomAccessor) srv).getCustomTag();
            shauthField.setValue(key == null ? "" : key);
        } else {
            shauthField.setX(inputX);
            shauthField.setY(inputY);
        }

        // Re-added only when the screen's child list no longer holds it, so it is never added
        // twice.
        if (!screen.children().contains(shauthField)) {
            ((ScreenAccessor) screen).shauth$addRenderableWidget(shauthField);
        }

        AbstractWidget resourceBtn = null;
        AbstractWidget doneBtn = null;
        AbstractWidget cancelBtn = null;
        List<? extends GuiEventListener> children = screen.children();
        // The cycle button counts as the resource button; other widgets count as Done or Cancel
        // when their text matches the standard label or their y lies within 3 of the expected row
        // (174 and 198 for height 240). A later match replaces an earlier one.
        for (GuiEventListener el : children) {
            if (el instanceof AbstractWidget btn) {
                if (btn instanceof CycleButton) {
                    resourceBtn = btn;
                } else {
                    String msg = btn.getMessage() != null ? btn.getMessage().getString() : "";
                    if (msg.equals(CommonComponents.GUI_DONE.getString()) || Math.abs(btn.getY() - doneBaseline) <= 3) {
                        doneBtn = btn;
                    } else if (msg.equals(CommonComponents.GUI_CANCEL.getString()) || Math.abs(btn.getY() - cancelBaseline) <= 3) {
                        cancelBtn = btn;
                    }
                }
            }
        }

        // With no cycle button, the widget nearest the resource row that is not Done or Cancel is
        // used instead.
        if (resourceBtn == null) {
            int bestDist = Integer.MAX_VALUE;
            for (GuiEventListener el : children) {
                if (el instanceof AbstractWidget btn) {
                    int dist = Math.abs(btn.getY() - resourceBase);
                    if (dist < bestDist && btn != doneBtn && btn != cancelBtn) {
                        bestDist = dist;
                        resourceBtn = btn;
                    }
                }
            }
        }

        if (shiftDown > 0) {
            if (resourceBtn != null) resourceBtn.setY(resourceBtn.getY() + shiftDown);
            if (doneBtn != null) doneBtn.setY(doneBtn.getY() + shiftDown);
            if (cancelBtn != null) cancelBtn.setY(cancelBtn.getY() + shiftDown);
        }

        // When a button was not found, its expected row is used in its place.
        int resourceBottom = resourceBtn != null ? resourceBtn.getY() + resourceBtn.getHeight() : resourceBase + INPUT_HEIGHT;
        int actualDoneY = doneBtn != null ? doneBtn.getY() : doneBaseline;
        int availableGap = actualDoneY - resourceBottom;

        // Example: a resource button at 132 with height 20 ends at 152, and Done is at 174, so the
        // gap is 22; the fields and resource button move down 20, leaving 2 pixels above Done.
        int gapToUse = Math.max(0, availableGap - MIN_GAP_BELOW_RESOURCE);
        if (gapToUse > 0) {
            serverNameField.setY(serverNameField.getY() + gapToUse);
            addressField.setY(addressField.getY() + gapToUse);
            shauthField.setY(shauthField.getY() + gapToUse);

            if (resourceBtn != null) resourceBtn.setY(resourceBtn.getY() + gapToUse);
        }

        // The labels sit 13 and 12 above their fields. A clamp to 0 makes the hooks fall back to
        // the original literal: a name field at y 10 gives 0, so 53 is drawn.
        computedServerNameLabelY = Math.max(0, serverNameField.getY() - 13);
        computedAddressLabelY = Math.max(0, addressField.getY() - LABEL_GAP);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        reflowAndComputeLabels((ManageServerScreen) (Object) this);
    }

    @Inject(method = "resize", at = @At("TAIL"))
    private void onResize(int width, int height, CallbackInfo ci) {
        reflowAndComputeLabels((ManageServerScreen) (Object) this);
    }

    /**
     * Runs before the screen's own add handling, so the ServerData already holds the key by then;
     * a cleared box stores an empty string rather than null, so write() still saves the entry.
     */
    @Inject(method = "onAdd", at = @At("HEAD"))
    private void onAddAndClose(CallbackInfo ci) {
        ManageServerScreen screen = (ManageServerScreen) (Object) this;
        if (shauthField == null) return;
        String value = shauthField.getValue();
        if (value == null) value = "";
        ServerData srv = ((ManageServerScreenAccessor) screen).getServerData();
        ((ServerInfoCustomAccessor) srv).setCustomTag(value);
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void onExtractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ManageServerScreen screen = (ManageServerScreen) (Object) this;
        if (shauthField == null) return;
        int centerX = screen.width / 2;
        int labelX = centerX - (INPUT_WIDTH / 2) + 1;
        // The label y is recomputed from the address field's current position, which matches
        // labelY in the reflow.
        int addressY = ((ManageServerScreenAccessor) screen).getIpEdit().getY();
        int labelY = addressY + ((ManageServerScreenAccessor) screen).getIpEdit().getHeight() + LABEL_GAP;
        graphics.text(screen.getFont(), Component.literal("SHAuth Key"), labelX, labelY, 0xFFA0A0A0);
        shauthField.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Replaces each 53 literal in the draw method with the reflowed name-label y while that value
     * is positive.
     */
    @ModifyConstant(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", constant = @Constant(intValue = 53))
    private int moveServerNameLabelY(int orig) {
        return (computedServerNameLabelY > 0) ? computedServerNameLabelY : orig;
    }

    @ModifyConstant(method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V", constant = @Constant(intValue = 94))
    private int moveAddressLabelY(int orig) {
        return (computedAddressLabelY > 0) ? computedAddressLabelY : orig;
    }
}
