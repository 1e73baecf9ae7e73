-- Sample rows of the JPetStore: three categories with their products and items in stock (EST-2 has
-- none), one account (user j2ee, password j2ee) and the order number sequence.

insert into category (categoryId, name, description) values ('FISH', 'Fish', 'Salt and fresh water fish');
insert into category (categoryId, name, description) values ('DOGS', 'Dogs', 'Dogs of many breeds');
insert into category (categoryId, name, description) values ('CATS', 'Cats', 'Cats large and small');

insert into product (productId, category, name, description) values ('FI-SW-01', 'FISH', 'Angelfish', 'Salt water fish from Australia');
insert into product (productId, category, name, description) values ('FI-FW-01', 'FISH', 'Koi', 'Fresh water fish from Japan');
insert into product (productId, category, name, description) values ('K9-BD-01', 'DOGS', 'Bulldog', 'Friendly dog from England');
insert into product (productId, category, name, description) values ('K9-PO-02', 'DOGS', 'Poodle', 'Cute dog from France');
insert into product (productId, category, name, description) values ('FL-DSH-01', 'CATS', 'Manx', 'Great for reducing mouse populations');

insert into item (itemId, productid) values ('EST-1', 'FI-SW-01');
insert into item (itemId, productid) values ('EST-2', 'FI-SW-01');
insert into item (itemId, productid) values ('EST-4', 'FI-FW-01');
insert into item (itemId, productid) values ('EST-6', 'K9-BD-01');
insert into item (itemId, productid) values ('EST-8', 'K9-PO-02');
insert into item (itemId, productid) values ('EST-14', 'FL-DSH-01');

insert into inventory (itemid, quantity) values ('EST-1', 100);
insert into inventory (itemid, quantity) values ('EST-2', 0);
insert into inventory (itemid, quantity) values ('EST-4', 100);
insert into inventory (itemid, quantity) values ('EST-6', 50);
insert into inventory (itemid, quantity) values ('EST-8', 50);
insert into inventory (itemid, quantity) values ('EST-14', 20);

insert into bannerdata (favcategory, bannername) values ('FISH', 'banner_fish.gif');
insert into bannerdata (favcategory, bannername) values ('DOGS', 'banner_dogs.gif');
insert into bannerdata (favcategory, bannername) values ('CATS', 'banner_cats.gif');

insert into profile (userid, langpref, favcategory, mylistopt, banneropt) values ('j2ee', 'english', 'DOGS', true, true);
insert into account (userid) values ('j2ee');
insert into signon (username, password) values ('j2ee', 'j2ee');

insert into sequence (name, nextId) values ('ordernum', 1000);
